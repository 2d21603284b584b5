// Stand-in for the host IDE's API.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

public class Facet<C> {
  private final FacetType<?, C> myType;
  private final Module myModule;
  private final String myName;
  private boolean myDisposed;

  /**
   * Drops the configuration, which IntelliJ's Facet keeps for getConfiguration.
   */
  public Facet(FacetType<?, C> type, Module module, String name, C configuration) {
    myType = type;
    myModule = module;
    myName = name;
  }

  public FacetType<?, C> getType() { return myType; }

  public Module getModule() { return myModule; }

  public String getName() { return myName; }

  public boolean isDisposed() { return myDisposed; }

  void dispose() { myDisposed = true; }
}
