// Stand-in for the host IDE's API.
package com.intellij.facet;

import com.intellij.openapi.roots.ProjectModelExternalSource;

import java.util.*;

public class ModifiableFacetModel {
  private final List<Facet<?>> myFacets = new ArrayList<>();

  public List<Facet<?>> getAllFacets() { return List.copyOf(myFacets); }

  /** A snapshot: the model may change while it is iterated. */
  @SuppressWarnings("unchecked")
  public <F> Collection<F> getFacetsByType(FacetTypeId<F> typeId) {
    List<F> facets = new ArrayList<>();
    for (Facet<?> facet : myFacets) {
      if (facet.getType().getId().equals(typeId)) facets.add((F)facet);
    }
    return facets;
  }

  /**
   * externalSource is ignored here, unlike the IDE, which records it.
   */
  public void addFacet(Facet<?> facet, ProjectModelExternalSource externalSource) { myFacets.add(facet); }

  public void removeFacet(Facet<?> facet) { if (myFacets.remove(facet)) facet.dispose(); }
}
