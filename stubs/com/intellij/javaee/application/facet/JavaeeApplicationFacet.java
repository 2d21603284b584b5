// Stand-in for the host IDE's API.
package com.intellij.javaee.application.facet;

import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.module.Module;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;

import org.jetbrains.annotations.Nullable;

public class JavaeeApplicationFacet extends JavaeeFacet<JavaeeApplicationFacetConfiguration> {
  private final ConfigFileContainer myDescriptorsContainer = new ConfigFileContainer();

  public JavaeeApplicationFacet(JavaeeApplicationFacetType type, Module module, String name,
                                JavaeeApplicationFacetConfiguration configuration) {
    super(type, module, name, configuration);
  }

  public ConfigFileContainer getDescriptorsContainer() { return myDescriptorsContainer; }

  @Nullable
  public ConfigFile getApplicationDescriptor() {
    return myDescriptorsContainer.getConfigFile(DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA);
  }
}
