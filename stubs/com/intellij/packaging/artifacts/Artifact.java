// Stand-in for the host IDE's API.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.roots.ProjectModelExternalSource;
import com.intellij.packaging.elements.CompositePackagingElement;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * A plain class holding its values, while the IDE's artifact is an interface.
 */
public class Artifact {
  private final String myName;
  private final ArtifactType myArtifactType;
  private final CompositePackagingElement<?> myRootElement;
  private final ProjectModelExternalSource myExternalSource;
  protected String myOutputPath;
  protected final Map<ArtifactPropertiesProvider, ArtifactProperties<?>> myProperties = new HashMap<>();

  protected Artifact(String name, ArtifactType artifactType, CompositePackagingElement<?> rootElement,
                     ProjectModelExternalSource externalSource) {
    myName = name;
    myArtifactType = artifactType;
    myRootElement = rootElement;
    myExternalSource = externalSource;
  }

  public String getName() { return myName; }

  public ArtifactType getArtifactType() { return myArtifactType; }

  public CompositePackagingElement<?> getRootElement() { return myRootElement; }

  public String getOutputPath() { return myOutputPath; }

  public ProjectModelExternalSource getExternalSource() { return myExternalSource; }

  @Nullable
  public ArtifactProperties<?> getProperties(ArtifactPropertiesProvider provider) { return myProperties.get(provider); }
}
