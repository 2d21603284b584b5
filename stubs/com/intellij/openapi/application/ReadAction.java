// Stand-in for the host IDE's API.
package com.intellij.openapi.application;

public final class ReadAction {
  /**
   * Runs the action at once without taking the read lock that IntelliJ takes.
   */
  public static void runBlocking(Runnable action) { action.run(); }
}
