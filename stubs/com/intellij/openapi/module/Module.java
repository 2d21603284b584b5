// Stand-in for the host IDE's API.
package com.intellij.openapi.module;

import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.project.Project;

/**
 * A plain class built from given values, while the IDE's module is an interface.
 */
public class Module {
  private final Project myProject;
  private final String myName;
  private final ModuleData myModuleData;
  private final String myRootProjectPath;
  private final ModifiableFacetModel myFacetModel = new ModifiableFacetModel();

  public Module(Project project, String name, ModuleData moduleData, String rootProjectPath) {
    myProject = project;
    myName = name;
    myModuleData = moduleData;
    myRootProjectPath = rootProjectPath;
  }

  public String getName() { return myName; }

  public Project getProject() { return myProject; }

  public ModuleData getModuleData() { return myModuleData; }

  public String getRootProjectPath() { return myRootProjectPath; }

  public ModifiableFacetModel getFacetModel() { return myFacetModel; }
}
