// Stand-in for the host IDE's API: a facet's configuration files, one per kind; it is its own configuration here.
package com.intellij.util.descriptors;

import java.util.HashMap;
import java.util.Map;

public class ConfigFileContainer {
  private final Map<ConfigFileMetaData, ConfigFile> myFiles = new HashMap<>();

  public ConfigFileContainer getConfiguration() { return this; }

  public void replaceConfigFile(ConfigFileMetaData metaData, String url) { myFiles.put(metaData, new ConfigFile(metaData, url)); }

  public ConfigFile getConfigFile(ConfigFileMetaData metaData) { return myFiles.get(metaData); }
}
