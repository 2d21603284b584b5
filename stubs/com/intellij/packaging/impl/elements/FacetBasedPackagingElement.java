// Stand-in for the host IDE's API.
package com.intellij.packaging.impl.elements;

import com.intellij.facet.Facet;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

import org.jetbrains.annotations.Nullable;

public interface FacetBasedPackagingElement {
  @Nullable
  Facet<?> findFacet(PackagingElementResolvingContext context);
}
