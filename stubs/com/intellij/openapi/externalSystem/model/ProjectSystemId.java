// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.model;

/**
 * Equal only as one instance; the IDE's compares ids.
 */
public final class ProjectSystemId {
  private final String myId;
  private final String myReadableName;

  public ProjectSystemId(String id, String readableName) {
    myId = id;
    myReadableName = readableName;
  }

  public String getId() { return myId; }

  public String getReadableName() { return myReadableName; }
}
