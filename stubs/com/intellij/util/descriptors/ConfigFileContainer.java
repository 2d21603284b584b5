// Stand-in for the host IDE's API.
package com.intellij.util.descriptors;

public class ConfigFileContainer {
  private final ConfigFileInfoSet myConfiguration = new ConfigFileInfoSet();

  public ConfigFileInfoSet getConfiguration() { return myConfiguration; }
}
