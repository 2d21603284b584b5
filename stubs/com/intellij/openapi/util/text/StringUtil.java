// Stand-in for the host IDE's API.
package com.intellij.openapi.util.text;

public final class StringUtil {
  public static boolean isEmpty(String text) { return text == null || text.isEmpty(); }

  public static boolean isNotEmpty(String text) { return !isEmpty(text); }

  public static String capitalize(String text) { return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1); }

  public static String trimEnd(String text, String suffix) {
    return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
  }

  public static String convertLineSeparators(String text) { return convertLineSeparators(text, "\n"); }

  public static String convertLineSeparators(String text, String separator) { return text.replaceAll("\r\n|\r|\n", separator); }
}
