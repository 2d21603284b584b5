// Stand-in for the host IDE's API.
package com.intellij.javaee.application.model.xml.application;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

public class Web extends DomElement {
  Web(JavaeeModule module) { super(module, "web"); }

  public GenericDomValue<String> getWebUri() { return new GenericDomValue<>(this, "web-uri"); }

  public GenericDomValue<String> getContextRoot() { return new GenericDomValue<>(this, "context-root"); }
}
