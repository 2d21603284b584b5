// Stand-in for the host IDE's API.
package com.intellij.javaee.transport;

import java.util.*;

public abstract class TransportHostTargetManager<T extends TransportHostTarget> {
  private final List<T> myHostTargets = new ArrayList<>();

  public List<T> getHostTargets() { return myHostTargets; }

  public T createHostTarget() {
    T target = doCreateHostTarget();
    target.setId(UUID.randomUUID().toString());
    myHostTargets.add(target);
    return target;
  }

  protected abstract T doCreateHostTarget();
}
