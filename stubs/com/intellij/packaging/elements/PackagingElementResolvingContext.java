// Stand-in for the host IDE's API: what packaging elements resolve against; it is its own facets provider here.
package com.intellij.packaging.elements;

import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Collection;

public class PackagingElementResolvingContext {
  private final Project myProject;

  public PackagingElementResolvingContext(Project project) { myProject = project; }

  public Project getProject() { return myProject; }

  public PackagingElementResolvingContext getFacetsProvider() { return this; }

  public <F> Collection<F> getFacetsByType(Module module, FacetTypeId<F> typeId) { return module.getFacetModel().getFacetsByType(typeId); }
}
