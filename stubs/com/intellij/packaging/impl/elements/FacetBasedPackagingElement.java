// Stand-in for the host IDE's API.
package com.intellij.packaging.impl.elements;

import com.intellij.facet.Facet;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

public interface FacetBasedPackagingElement {
  Facet<?> findFacet(PackagingElementResolvingContext context);
}
