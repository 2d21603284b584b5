// Stand-in for the host IDE's Gradle API.
package org.jetbrains.plugins.gradle.model.data;

import java.nio.file.Path;

public class EarResource {
  private final String myEarDirectory;
  private final String myRelativePath;
  private final Path myFilePath;

  public EarResource(String earDirectory, String relativePath, Path filePath) {
    myEarDirectory = earDirectory;
    myRelativePath = relativePath;
    myFilePath = filePath;
  }

  public String getEarDirectory() { return myEarDirectory; }

  public String getRelativePath() { return myRelativePath; }

  public Path getFilePath() { return myFilePath; }
}
