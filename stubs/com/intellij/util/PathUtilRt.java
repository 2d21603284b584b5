// Stand-in for the host IDE's API.
package com.intellij.util;

public final class PathUtilRt {
  public static String suggestFileName(String text, boolean allowDots, boolean allowSpaces) {
    StringBuilder name = new StringBuilder();
    for (char c : text.toCharArray()) {
      boolean allowed = Character.isLetterOrDigit(c) || c == '-' || c == '_' || allowDots && c == '.' || allowSpaces && c == ' ';
      name.append(allowed ? c : '_');
    }
    return name.toString();
  }
}
