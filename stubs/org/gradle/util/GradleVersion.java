// Stand-in for Gradle's version class: a version compared part by part as numbers.
package org.gradle.util;

public final class GradleVersion implements Comparable<GradleVersion> {
  private final String myVersion;

  private GradleVersion(String version) { myVersion = version; }

  /**
   * No format check here, unlike Gradle, which rejects malformed versions at once.
   */
  public static GradleVersion version(String version) { return new GradleVersion(version); }

  @Override
  public int compareTo(GradleVersion other) {
    String[] mine = myVersion.split("\\."), others = other.myVersion.split("\\.");
    for (int i = 0; i < Math.max(mine.length, others.length); i++) {
      int result = Integer.compare(i < mine.length ? Integer.parseInt(mine[i]) : 0, i < others.length ? Integer.parseInt(others[i]) : 0);
      if (result != 0) return result;
    }
    return 0;
  }

  @Override
  public String toString() { return "Gradle " + myVersion; }
}
