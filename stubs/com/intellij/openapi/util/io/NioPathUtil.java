// Stand-in for the host IDE's API.
package com.intellij.openapi.util.io;

import java.nio.file.Path;

public final class NioPathUtil {
  public static String toCanonicalPath(Path path) { return FileUtil.toSystemIndependentName(path.normalize().toString()); }
}
