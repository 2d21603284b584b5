// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.model;

public record Key<T>(String dataType) {
  public static <T> Key<T> create(Class<T> dataClass) { return new Key<>(dataClass.getName()); }
}
