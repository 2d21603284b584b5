// Stand-in for the host IDE's API.
package com.intellij.openapi.components;

public enum RoamingType {
  DEFAULT, DISABLED
}
