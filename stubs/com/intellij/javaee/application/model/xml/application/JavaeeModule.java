// Stand-in for the host IDE's API.
package com.intellij.javaee.application.model.xml.application;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

import org.w3c.dom.Element;

public class JavaeeModule extends DomElement {
  JavaeeModule(Element tag) { super(tag); }

  public Web getWeb() { return new Web(this); }

  public GenericDomValue<String> getEjb() { return new GenericDomValue<>(this, "ejb"); }
}
