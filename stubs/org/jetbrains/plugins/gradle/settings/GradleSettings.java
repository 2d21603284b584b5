// Stand-in for the host IDE's Gradle API.
package org.jetbrains.plugins.gradle.settings;

import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings;
import com.intellij.openapi.project.Project;

public class GradleSettings extends AbstractExternalSystemSettings<GradleSettings, GradleProjectSettings, Object> {
  public static GradleSettings getInstance(Project project) { return project.getService(GradleSettings.class); }
}
