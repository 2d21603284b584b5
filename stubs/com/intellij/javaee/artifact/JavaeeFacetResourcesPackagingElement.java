// Stand-in for the host IDE's API: a Java EE facet's resources in an artifact, found by module and facet name.
package com.intellij.javaee.artifact;

import com.intellij.facet.Facet;
import com.intellij.openapi.module.Module;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.elements.FacetBasedPackagingElement;

import java.util.List;

public class JavaeeFacetResourcesPackagingElement extends PackagingElement<Object> implements FacetBasedPackagingElement {
  private final String myModuleName;
  private final String myFacetName;

  public JavaeeFacetResourcesPackagingElement(String moduleName, String facetName) {
    super("'" + facetName + "' facet resources of module '" + moduleName + "'");
    myModuleName = moduleName;
    myFacetName = facetName;
  }

  @Override
  public Facet<?> findFacet(PackagingElementResolvingContext context) {
    for (Module module : context.getProject().getModules()) {
      for (Facet<?> facet : module.getName().equals(myModuleName) ? module.getFacetModel().getAllFacets() : List.<Facet<?>>of()) {
        if (facet.getName().equals(myFacetName)) return facet;
      }
    }
    return null;
  }
}
