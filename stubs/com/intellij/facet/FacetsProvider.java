// Stand-in for the host IDE's API.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

import java.util.Collection;

public class FacetsProvider {
  public <F> Collection<F> getFacetsByType(Module module, FacetTypeId<F> typeId) { return module.getFacetModel().getFacetsByType(typeId); }
}
