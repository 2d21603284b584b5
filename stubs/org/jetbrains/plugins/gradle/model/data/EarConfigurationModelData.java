// Stand-in for the host IDE's Gradle API.
package org.jetbrains.plugins.gradle.model.data;

import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.project.DependencyData;
import com.intellij.openapi.externalSystem.model.project.ExternalEntityData;

import java.util.List;

public class EarConfigurationModelData implements ExternalEntityData {
  public static final Key<EarConfigurationModelData> KEY = Key.create(EarConfigurationModelData.class);
  private final ProjectSystemId myOwner;
  private final List<Ear> myArtifacts;
  private final List<DependencyData<?>> myDeployDependencies;
  private final List<DependencyData<?>> myEarlibDependencies;

  public EarConfigurationModelData(ProjectSystemId owner, List<Ear> artifacts,
                                   List<DependencyData<?>> deployDependencies, List<DependencyData<?>> earlibDependencies) {
    myOwner = owner;
    myArtifacts = artifacts;
    myDeployDependencies = deployDependencies;
    myEarlibDependencies = earlibDependencies;
  }

  @Override
  public ProjectSystemId getOwner() { return myOwner; }

  public List<Ear> getArtifacts() { return myArtifacts; }

  public List<DependencyData<?>> getDeployDependencies() { return myDeployDependencies; }

  public List<DependencyData<?>> getEarlibDependencies() { return myEarlibDependencies; }
}
