// Stand-in for the host IDE's API.
package com.intellij.openapi.util.io;

public final class FileUtilRt {
  /**
   * Case matters here; the IDE ignores case where the file system does.
   */
  public static boolean extensionEquals(String path, String extension) { return path.endsWith("." + extension); }

  public static String getNameWithoutExtension(String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }
}
