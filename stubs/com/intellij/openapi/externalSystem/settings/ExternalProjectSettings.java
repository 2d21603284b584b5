// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.settings;

public class ExternalProjectSettings {
  private String myExternalProjectPath;

  public String getExternalProjectPath() { return myExternalProjectPath; }

  public void setExternalProjectPath(String externalProjectPath) { myExternalProjectPath = externalProjectPath; }
}
