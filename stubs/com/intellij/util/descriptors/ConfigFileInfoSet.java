// Stand-in for the host IDE's API.
package com.intellij.util.descriptors;

import java.util.HashMap;
import java.util.Map;

public class ConfigFileInfoSet {
  private final Map<ConfigFileMetaData, ConfigFile> myFiles = new HashMap<>();

  public void replaceConfigFile(ConfigFileMetaData metaData, String url) { myFiles.put(metaData, new ConfigFile(metaData, url)); }

  public ConfigFile getConfigFile(ConfigFileMetaData metaData) { return myFiles.get(metaData); }
}
