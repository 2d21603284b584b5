// Stand-in for the host IDE's API.
package com.intellij.task;

/**
 * A class here, while the IDE's ProjectModelBuildTask is an interface.
 */
public class ProjectModelBuildTask implements BuildTask {
  private final Object myBuildableElement;
  private final boolean myIncrementalBuild;

  public ProjectModelBuildTask(Object buildableElement, boolean incrementalBuild) {
    myBuildableElement = buildableElement;
    myIncrementalBuild = incrementalBuild;
  }

  public Object getBuildableElement() { return myBuildableElement; }

  @Override
  public boolean isIncrementalBuild() { return myIncrementalBuild; }
}
