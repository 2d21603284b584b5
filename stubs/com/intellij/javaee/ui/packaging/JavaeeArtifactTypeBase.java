// Stand-in for the host IDE's API: a Java EE artifact type, exploded (an unnamed root) or an archive (named like the artifact).
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.impl.elements.ArchivePackagingElement;

public class JavaeeArtifactTypeBase extends ArtifactType {
  private final boolean myArchive;

  public JavaeeArtifactTypeBase(String presentableName, boolean archive) {
    super(presentableName);
    myArchive = archive;
  }

  public boolean isArchive() { return myArchive; }

  @Override
  public CompositePackagingElement<?> createRootElement(String artifactName) {
    return myArchive ? new ArchivePackagingElement(artifactName) : new CompositePackagingElement<>("<output root>");
  }
}
