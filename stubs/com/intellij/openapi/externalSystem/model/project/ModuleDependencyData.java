// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.model.project;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

public class ModuleDependencyData extends DependencyData<ModuleData> {
  private final Collection<String> myModuleDependencyArtifacts;

  public ModuleDependencyData(ModuleData target, Collection<String> moduleDependencyArtifacts) {
    super(target);
    myModuleDependencyArtifacts = moduleDependencyArtifacts;
  }

  @Nullable
  public Collection<String> getModuleDependencyArtifacts() { return myModuleDependencyArtifacts; }
}
