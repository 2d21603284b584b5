// Stand-in for the host IDE's API.
package com.intellij.packaging.artifacts;

import com.intellij.packaging.elements.CompositePackagingElement;

public abstract class ArtifactType {
  private final String myPresentableName;

  protected ArtifactType(String presentableName) { myPresentableName = presentableName; }

  public String getPresentableName() { return myPresentableName; }

  public abstract CompositePackagingElement<?> createRootElement(String artifactName);
}
