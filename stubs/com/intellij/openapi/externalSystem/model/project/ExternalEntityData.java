// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.model.project;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

public interface ExternalEntityData {
  ProjectSystemId getOwner();
}
