// Stand-in for the host IDE's API: an extension point, listing what the plugin.xml files on the class path register for it.
package com.intellij.openapi.extensions;

import com.intellij.openapi.application.Application;

import java.io.InputStream;
import java.net.URL;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.*;

public final class ExtensionPointName<T> {
  private static final Map<String, List<?>> ourExtensions = new HashMap<>();
  private final String myName;

  public ExtensionPointName(String name) { myName = name; }

  @SuppressWarnings("unchecked")
  public synchronized List<T> getExtensionList() {
    if (!ourExtensions.containsKey(myName)) ourExtensions.put(myName, load());
    return (List<T>)ourExtensions.get(myName);
  }

  private List<Object> load() {
    List<Object> extensions = new ArrayList<>();
    try {
      for (URL url : Collections.list(getClass().getClassLoader().getResources("META-INF/plugin.xml"))) {
        try (InputStream in = url.openStream()) {
          NodeList groups = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("extensions");
          for (int i = 0; i < groups.getLength(); i++) {
            Element group = (Element)groups.item(i);
            for (Node node = group.getFirstChild(); node != null; node = node.getNextSibling()) {
              if (node instanceof Element extension && myName.equals(group.getAttribute("defaultExtensionNs") + "." + extension.getTagName())) {
                // Each match is made through its no-argument constructor in file order, and the
                // order attribute is ignored; the IDE also sorts extensions by that attribute.
                extensions.add(Application.createInstance(Class.forName(extension.getAttribute("implementation"))));
              }
            }
          }
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot load extensions of " + myName, e);
    }
    return extensions;
  }
}
