// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.model.project;

public abstract class DependencyData<T> {
  private final T myTarget;

  protected DependencyData(T target) { myTarget = target; }

  public T getTarget() { return myTarget; }
}
