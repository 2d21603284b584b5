package org.jetbrains.plugins.gradle.javaee;

import com.intellij.packaging.artifacts.ArtifactPropertiesProvider;

import org.jetbrains.annotations.Nullable;

/**
 * The provider under which an artifact keeps its {@link GradleArtifactProperties}; registered in plugin.xml.
 */
public final class GradleArtifactPropertiesProvider extends ArtifactPropertiesProvider {
  @Nullable
  public static GradleArtifactPropertiesProvider getInstance() {
    // The first provider of this class wins; null if none is registered, which callers must
    // handle.
    for (ArtifactPropertiesProvider provider : EP_NAME.getExtensionList()) {
      if (provider instanceof GradleArtifactPropertiesProvider gradleProvider) {
        return gradleProvider;
      }
    }
    return null;
  }
}
