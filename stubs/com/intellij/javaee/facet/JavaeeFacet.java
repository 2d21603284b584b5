// Stand-in for the host IDE's API.
package com.intellij.javaee.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.openapi.module.Module;

public class JavaeeFacet<C> extends Facet<C> {
  public JavaeeFacet(FacetType<?, C> type, Module module, String name, C configuration) { super(type, module, name, configuration); }
}
