// Stand-in for the host IDE's API.
package com.intellij.javaee.ui.packaging;

public final class ExplodedWarArtifactType extends JavaeeArtifactTypeBase {
  private static final ExplodedWarArtifactType ourInstance = new ExplodedWarArtifactType();

  private ExplodedWarArtifactType() { super("Web Application: Exploded", false); }

  public static ExplodedWarArtifactType getInstance() { return ourInstance; }
}
