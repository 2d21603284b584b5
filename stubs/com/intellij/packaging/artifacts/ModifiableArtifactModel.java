// Stand-in for the host IDE's API.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.roots.ProjectModelExternalSource;
import com.intellij.packaging.elements.CompositePackagingElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ModifiableArtifactModel {
  private final List<Artifact> myArtifacts = new ArrayList<>();

  @Nullable
  public Artifact findArtifact(String name) {
    for (Artifact artifact : myArtifacts) {
      if (artifact.getName().equals(name)) return artifact;
    }
    return null;
  }

  public ModifiableArtifact addArtifact(String name, ArtifactType artifactType, CompositePackagingElement<?> rootElement,
                                        ProjectModelExternalSource externalSource) {
    ModifiableArtifact artifact = new ModifiableArtifact(name, artifactType, rootElement, externalSource);
    myArtifacts.add(artifact);
    return artifact;
  }

  public void removeArtifact(Artifact artifact) { myArtifacts.remove(artifact); }

  /**
   * Gives back the same artifact by a cast, where the IDE makes a modifiable copy that applies
   * only on commit.
   */
  public ModifiableArtifact getOrCreateModifiableArtifact(Artifact artifact) { return (ModifiableArtifact)artifact; }

  public List<Artifact> getArtifactsByType(ArtifactType artifactType) {
    return myArtifacts.stream().filter(artifact -> artifact.getArtifactType().equals(artifactType)).toList();
  }

  /** A snapshot: the model may change while it is iterated. */
  public List<Artifact> getAllArtifactsIncludingInvalid() { return List.copyOf(myArtifacts); }
}
