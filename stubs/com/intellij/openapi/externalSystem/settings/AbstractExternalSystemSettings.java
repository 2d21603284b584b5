// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.settings;

import java.util.*;

public abstract class AbstractExternalSystemSettings<SS extends AbstractExternalSystemSettings<SS, PS, L>, PS extends ExternalProjectSettings, L> {
  private final List<PS> myLinkedProjectsSettings = new ArrayList<>();

  /** The linked projects; linking adds to it, unlinking removes from it. */
  public Collection<PS> getLinkedProjectsSettings() { return myLinkedProjectsSettings; }
}
