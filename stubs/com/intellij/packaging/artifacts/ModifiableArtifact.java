// Stand-in for the host IDE's API.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.roots.ProjectModelExternalSource;
import com.intellij.packaging.elements.CompositePackagingElement;

/**
 * A plain subclass, while the IDE's modifiable artifact is an interface.
 */
public class ModifiableArtifact extends Artifact {
  ModifiableArtifact(String name, ArtifactType artifactType, CompositePackagingElement<?> rootElement,
                     ProjectModelExternalSource externalSource) {
    super(name, artifactType, rootElement, externalSource);
  }

  public void setOutputPath(String outputPath) { myOutputPath = outputPath; }

  public void setProperties(ArtifactPropertiesProvider provider, ArtifactProperties<?> properties) {
    myProperties.put(provider, properties);
  }
}
