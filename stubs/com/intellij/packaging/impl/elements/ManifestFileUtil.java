// Stand-in for the host IDE's API.
package com.intellij.packaging.impl.elements;

public final class ManifestFileUtil {
  public static final String MANIFEST_DIR_NAME = "META-INF";
  public static final String MANIFEST_FILE_NAME = "MANIFEST.MF";
}
