// Stand-in for the host IDE's API.
package com.intellij.javaee.application.model.xml.application;

import com.intellij.util.xml.DomElement;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JavaeeApplication extends DomElement {
  public JavaeeApplication(Element tag) { super(tag); }

  public List<JavaeeModule> getModules() {
    List<JavaeeModule> modules = new ArrayList<>();
    for (Node node = ensureXmlTag().getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element tag && tag.getTagName().equals("module")) modules.add(new JavaeeModule(tag));
    }
    return modules;
  }

  public JavaeeModule addModule() {
    Element tag = ensureXmlTag();
    return new JavaeeModule((Element)tag.appendChild(tag.getOwnerDocument().createElement("module")));
  }
}
