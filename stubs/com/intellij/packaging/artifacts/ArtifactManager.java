// Stand-in for the host IDE's API.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.project.Project;

public class ArtifactManager {
  private final ModifiableArtifactModel myModel = new ModifiableArtifactModel();

  public static ArtifactManager getInstance(Project project) { return project.getService(ArtifactManager.class); }

  /**
   * One shared live model here, while the IDE gives copies that must be committed.
   */
  public ModifiableArtifactModel getModifiableModel() { return myModel; }

  public Artifact findArtifact(String name) { return myModel.findArtifact(name); }
}
