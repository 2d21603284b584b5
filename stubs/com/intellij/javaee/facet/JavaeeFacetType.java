// Stand-in for the host IDE's API.
package com.intellij.javaee.facet;

import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.List;

public abstract class JavaeeFacetType<F, C> extends FacetType<F, C> {
  protected JavaeeFacetType(FacetTypeId<F> id, String presentableName) { super(id, presentableName); }

  public List<ArtifactType> getArtifactTypes() { return List.of(getExplodedArtifactType(), getArchiveArtifactType()); }

  public abstract ArtifactType getExplodedArtifactType();

  public abstract ArtifactType getArchiveArtifactType();
}
