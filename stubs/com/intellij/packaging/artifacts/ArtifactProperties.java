// Stand-in for the host IDE's API.
package com.intellij.packaging.artifacts;

public abstract class ArtifactProperties<S> {
  public abstract S getState();

  public abstract void loadState(S state);
}
