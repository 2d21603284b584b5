// Stand-in for the host IDE's API.
package com.intellij.openapi.util.io;

import java.nio.file.Path;

public final class FileUtil {
  public static String toSystemIndependentName(String path) { return path.replace('\\', '/'); }

  public static String toCanonicalPath(String path) { return NioPathUtil.toCanonicalPath(Path.of(path)); }

  public static boolean isAncestor(String ancestor, String file, boolean strict) {
    Path ancestorPath = Path.of(toCanonicalPath(ancestor)), filePath = Path.of(toCanonicalPath(file));
    return filePath.startsWith(ancestorPath) && !(strict && filePath.equals(ancestorPath));
  }
}
