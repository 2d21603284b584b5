// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.util;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectModelExternalSource;

import org.jetbrains.plugins.gradle.settings.GradleSettings;

public final class ExternalSystemApiUtil {
  /** Gradle is the only external system known here. */
  public static AbstractExternalSystemSettings<?, ?, ?> getSettings(Project project, ProjectSystemId systemId) {
    // Ignores the id and always gives Gradle's settings, while the IDE looks settings up by id.
    return GradleSettings.getInstance(project);
  }

  public static ProjectModelExternalSource toExternalSource(ProjectSystemId systemId) {
    return new ProjectModelExternalSource(systemId.getId());
  }

  public static String getExternalRootProjectPath(Module module) { return module.getRootProjectPath(); }
}
