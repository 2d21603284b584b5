// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.model.project;

import java.util.*;

public class LibraryData {
  private final Map<LibraryPathType, Set<String>> myPaths = new EnumMap<>(LibraryPathType.class);

  public void addPath(LibraryPathType type, String path) { myPaths.computeIfAbsent(type, t -> new LinkedHashSet<>()).add(path); }

  public Set<String> getPaths(LibraryPathType type) { return myPaths.getOrDefault(type, Set.of()); }
}
