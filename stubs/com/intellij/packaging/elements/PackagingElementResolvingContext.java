// Stand-in for the host IDE's API.
package com.intellij.packaging.elements;

import com.intellij.facet.FacetsProvider;
import com.intellij.openapi.project.Project;

public class PackagingElementResolvingContext {
  private final Project myProject;

  public PackagingElementResolvingContext(Project project) { myProject = project; }

  public Project getProject() { return myProject; }

  public FacetsProvider getFacetsProvider() { return new FacetsProvider(); }
}
