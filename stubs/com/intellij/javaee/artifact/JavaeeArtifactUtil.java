// Stand-in for the host IDE's API.
package com.intellij.javaee.artifact;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.ui.packaging.JavaeeArtifactTypeBase;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.PackagingElement;

public final class JavaeeArtifactUtil {
  private static final JavaeeArtifactUtil ourInstance = new JavaeeArtifactUtil();
  private final ArtifactType myExplodedEarArtifactType = new JavaeeArtifactTypeBase("JavaEE Application: Exploded", false);
  private final ArtifactType myEarArtifactType = new JavaeeArtifactTypeBase("JavaEE Application: Archive", true);

  public static JavaeeArtifactUtil getInstance() { return ourInstance; }

  public ArtifactType getExplodedEarArtifactType() { return myExplodedEarArtifactType; }

  public ArtifactType getEarArtifactType() { return myEarArtifactType; }

  public PackagingElement<?> createFacetResourcesElement(JavaeeFacet<?> facet) {
    return new JavaeeFacetResourcesPackagingElement(facet.getModule().getName(), facet.getName());
  }
}
