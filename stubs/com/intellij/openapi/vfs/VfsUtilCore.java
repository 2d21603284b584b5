// Stand-in for the host IDE's API.
package com.intellij.openapi.vfs;

public final class VfsUtilCore {
  public static String pathToUrl(String path) { return "file://" + path; }
}
