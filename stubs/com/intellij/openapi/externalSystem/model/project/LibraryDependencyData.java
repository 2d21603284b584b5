// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.model.project;

public class LibraryDependencyData extends DependencyData<LibraryData> {
  public LibraryDependencyData(LibraryData target) { super(target); }
}
