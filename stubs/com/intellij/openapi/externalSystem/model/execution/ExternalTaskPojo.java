// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.model.execution;

public class ExternalTaskPojo {
  private final String myName;
  private final String myLinkedExternalProjectPath;

  /**
   * The description is dropped; the IDE's keeps it for getDescription.
   */
  public ExternalTaskPojo(String name, String linkedExternalProjectPath, String description) {
    myName = name;
    myLinkedExternalProjectPath = linkedExternalProjectPath;
  }

  public String getName() { return myName; }

  public String getLinkedExternalProjectPath() { return myLinkedExternalProjectPath; }
}
