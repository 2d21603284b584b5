// Stand-in for the host IDE's API.
package com.intellij.openapi.diagnostic;

public final class Logger {
  private final java.util.logging.Logger myLogger;

  private Logger(java.util.logging.Logger logger) { myLogger = logger; }

  public static Logger getInstance(Class<?> aClass) { return new Logger(java.util.logging.Logger.getLogger(aClass.getName())); }

  public void debug(String message) { myLogger.fine(message); }

  public void warn(String message) { myLogger.warning(message); }
}
