// Stand-in for the host IDE's API.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class ArtifactPropertiesProvider {
  public static final ExtensionPointName<ArtifactPropertiesProvider> EP_NAME = new ExtensionPointName<>("com.intellij.packaging.artifactPropertiesProvider");
}
