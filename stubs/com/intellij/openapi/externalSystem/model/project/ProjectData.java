// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.model.project;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

public class ProjectData implements ExternalEntityData {
  private final ProjectSystemId myOwner;
  private final String myLinkedExternalProjectPath;

  public ProjectData(ProjectSystemId owner, String linkedExternalProjectPath) {
    myOwner = owner;
    myLinkedExternalProjectPath = linkedExternalProjectPath;
  }

  @Override
  public ProjectSystemId getOwner() { return myOwner; }

  public String getLinkedExternalProjectPath() { return myLinkedExternalProjectPath; }
}
