// Stand-in for the host IDE's Gradle API.
package org.jetbrains.plugins.gradle.util;

import com.intellij.openapi.externalSystem.model.project.ModuleData;

public class GradleModuleData {
  private final ModuleData myModuleData;

  public GradleModuleData(ModuleData moduleData) { myModuleData = moduleData; }

  /** The task's path in the build: task "war" of the Gradle project ":web" is ":web:war", of the root project ":war". */
  public String getTaskPath(String taskName, boolean fullPath) {
    String projectPath = myModuleData.getId();
    return fullPath ? (projectPath.equals(":") ? "" : projectPath) + ":" + taskName : taskName;
  }
}
