// Stand-in for the host IDE's API: another artifact's output in an artifact.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

public class ArtifactPackagingElement extends PackagingElement<Object> {
  private final String myArtifactName;

  public ArtifactPackagingElement(String artifactName) {
    super("artifact '" + artifactName + "'");
    myArtifactName = artifactName;
  }

  /**
   * Found by its stored name, so a rename breaks it, unlike the IDE's pointer.
   */
  public Artifact findArtifact(PackagingElementResolvingContext context) {
    return ArtifactManager.getInstance(context.getProject()).findArtifact(myArtifactName);
  }
}
