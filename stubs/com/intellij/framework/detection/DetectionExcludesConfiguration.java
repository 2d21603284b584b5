// Stand-in for the host IDE's API.
package com.intellij.framework.detection;

import com.intellij.framework.FrameworkType;
import com.intellij.openapi.project.Project;

import java.util.HashSet;
import java.util.Set;

public class DetectionExcludesConfiguration {
  /**
   * Kept only in memory; IntelliJ's configuration persists excludes.
   */
  private final Set<FrameworkType> myExcluded = new HashSet<>();

  public static DetectionExcludesConfiguration getInstance(Project project) {
    return project.getService(DetectionExcludesConfiguration.class);
  }

  public void addExcludedFramework(FrameworkType type) { myExcluded.add(type); }

  public boolean isExcludedFromDetection(FrameworkType type) { return myExcluded.contains(type); }
}
