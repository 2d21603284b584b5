// Stand-in for the host IDE's API.
package com.intellij.openapi.fileTypes;

public final class StdFileTypes {
  public static final FileType XML = new FileType("XML");
}
