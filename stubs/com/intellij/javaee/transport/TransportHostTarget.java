// Stand-in for the host IDE's API.
package com.intellij.javaee.transport;

public class TransportHostTarget {
  private String myId;

  public String getId() { return myId; }

  public void setId(String id) { myId = id; }
}
