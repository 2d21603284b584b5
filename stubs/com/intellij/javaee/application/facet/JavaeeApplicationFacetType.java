// Stand-in for the host IDE's API.
package com.intellij.javaee.application.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.packaging.artifacts.ArtifactType;

public final class JavaeeApplicationFacetType extends JavaeeFacetType<JavaeeApplicationFacet, JavaeeApplicationFacetConfiguration> {
  private static final JavaeeApplicationFacetType ourInstance = new JavaeeApplicationFacetType();

  private JavaeeApplicationFacetType() { super(new FacetTypeId<>("javaeeApplication"), "Java EE Application"); }

  public static JavaeeApplicationFacetType getInstance() { return ourInstance; }

  @Override
  public JavaeeApplicationFacet createFacet(Module module, String name, JavaeeApplicationFacetConfiguration configuration,
                                            Facet<?> underlyingFacet) {
    return new JavaeeApplicationFacet(this, module, name, configuration);
  }

  @Override
  public JavaeeApplicationFacetConfiguration createDefaultConfiguration() { return new JavaeeApplicationFacetConfiguration(); }

  @Override
  public ArtifactType getExplodedArtifactType() { return JavaeeArtifactUtil.getInstance().getExplodedEarArtifactType(); }

  @Override
  public ArtifactType getArchiveArtifactType() { return JavaeeArtifactUtil.getInstance().getEarArtifactType(); }
}
