// Stand-in for the host IDE's Gradle API.
package org.jetbrains.plugins.gradle.model.data;

import java.nio.file.Path;

import org.jetbrains.annotations.Nullable;

public class Jar {
  private final String myName;
  private final Path myJarArchivePath;
  private final String myManifestContent;

  public Jar(String name, Path jarArchivePath, String manifestContent) {
    myName = name;
    myJarArchivePath = jarArchivePath;
    myManifestContent = manifestContent;
  }

  public String getName() { return myName; }

  @Nullable
  public Path getJarArchivePath() { return myJarArchivePath; }

  public String getManifestContent() { return myManifestContent; }
}
