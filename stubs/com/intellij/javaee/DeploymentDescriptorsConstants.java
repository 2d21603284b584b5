// Stand-in for the host IDE's API.
package com.intellij.javaee;

import com.intellij.util.descriptors.ConfigFileMetaData;

public final class DeploymentDescriptorsConstants {
  public static final ConfigFileMetaData APPLICATION_XML_META_DATA = new ConfigFileMetaData("application.xml");
}
