// Stand-in for the host IDE's API.
package com.intellij.task;

public interface BuildTask {
  boolean isIncrementalBuild();
}
