// Stand-in for the host IDE's Gradle API.
package org.jetbrains.plugins.gradle.settings;

import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings;
import com.intellij.openapi.project.Project;

public class GradleProjectSettings extends ExternalProjectSettings {
  private boolean myDelegatedBuild;

  public void setDelegatedBuild(boolean delegatedBuild) { myDelegatedBuild = delegatedBuild; }

  /** Whether builds of the Gradle project linked at that path are handed to Gradle; false when none is linked there. */
  public static boolean isDelegatedBuildEnabled(Project project, String linkedProjectPath) {
    for (GradleProjectSettings settings : GradleSettings.getInstance(project).getLinkedProjectsSettings()) {
      if (linkedProjectPath.equals(settings.getExternalProjectPath())) return settings.myDelegatedBuild;
    }
    return false;
  }
}
