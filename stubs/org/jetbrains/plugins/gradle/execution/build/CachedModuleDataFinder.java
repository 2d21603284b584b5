// Stand-in for the host IDE's Gradle API.
package org.jetbrains.plugins.gradle.execution.build;

import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.gradle.util.GradleConstants;
import org.jetbrains.plugins.gradle.util.GradleModuleData;

public final class CachedModuleDataFinder {
  @Nullable
  public static GradleModuleData getGradleModuleData(Module module) {
    ModuleData moduleData = module.getModuleData();
    return moduleData == null || moduleData.getOwner() != GradleConstants.SYSTEM_ID ? null : new GradleModuleData(moduleData);
  }
}
