// Stand-in for the host IDE's API: the project's models during an import; here they are edited in place.
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.project.PackagingModifiableModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

import org.jetbrains.annotations.Nullable;

public class IdeModifiableModelsProvider implements PackagingModifiableModel {
  private final Project myProject;

  public IdeModifiableModelsProvider(Project project) { myProject = project; }

  @Nullable
  public Module findIdeModule(ModuleData moduleData) {
    return myProject.getModules().stream().filter(module -> module.getName().equals(moduleData.getInternalName())).findFirst().orElse(null);
  }

  public Module[] getModules() { return myProject.getModules().toArray(new Module[0]); }

  public ModifiableFacetModel getModifiableFacetModel(Module module) { return module.getFacetModel(); }

  /** The packaging model, the only one asked for, is this provider. */
  public <T> T getModifiableModel(Class<T> modelClass) { return modelClass.cast(this); }

  @Override
  public ModifiableArtifactModel getModifiableArtifactModel() { return ArtifactManager.getInstance(myProject).getModifiableModel(); }

  @Override
  public PackagingElementResolvingContext getPackagingElementResolvingContext() { return new PackagingElementResolvingContext(myProject); }
}
