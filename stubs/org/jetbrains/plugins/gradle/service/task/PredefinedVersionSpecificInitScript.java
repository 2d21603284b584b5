// Stand-in for the host IDE's Gradle API.
package org.jetbrains.plugins.gradle.service.task;

import java.util.function.Predicate;

import org.gradle.util.GradleVersion;

public class PredefinedVersionSpecificInitScript implements VersionSpecificInitScript {
  private final String myScript;
  private final Predicate<GradleVersion> myFilter;

  public PredefinedVersionSpecificInitScript(String script, Predicate<GradleVersion> filter) {
    myScript = script;
    myFilter = filter;
  }

  @Override
  public String getScript() { return myScript; }

  @Override
  public boolean isApplicableTo(GradleVersion version) { return myFilter.test(version); }
}
