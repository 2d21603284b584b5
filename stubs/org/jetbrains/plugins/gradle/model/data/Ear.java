// Stand-in for the host IDE's Gradle API.
package org.jetbrains.plugins.gradle.model.data;

import java.nio.file.Path;
import java.util.List;

public class Ear extends Jar {
  private final String myAppDirName;
  private final String myLibDirName;
  private final String myDeploymentDescriptor;
  private final List<EarResource> myResources;

  public Ear(String name, Path jarArchivePath, String manifestContent, String appDirName,
             String libDirName, String deploymentDescriptor, List<EarResource> resources) {
    super(name, jarArchivePath, manifestContent);
    myAppDirName = appDirName;
    myLibDirName = libDirName;
    myDeploymentDescriptor = deploymentDescriptor;
    myResources = resources;
  }

  public String getAppDirName() { return myAppDirName; }

  public String getLibDirName() { return myLibDirName; }

  /** The application.xml text Gradle generates. */
  public String getDeploymentDescriptor() { return myDeploymentDescriptor; }

  public List<EarResource> getResources() { return myResources; }
}
