// Stand-in for the host IDE's API.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

public abstract class FacetType<F, C> {
  private final FacetTypeId<F> myId;
  private final String myPresentableName;

  protected FacetType(FacetTypeId<F> id, String presentableName) {
    myId = id;
    myPresentableName = presentableName;
  }

  public final FacetTypeId<F> getId() { return myId; }

  public String getPresentableName() { return myPresentableName; }

  public abstract F createFacet(Module module, String name, C configuration, Facet<?> underlyingFacet);

  public abstract C createDefaultConfiguration();
}
