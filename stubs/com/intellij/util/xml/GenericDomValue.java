// Stand-in for the host IDE's API.
package com.intellij.util.xml;

import org.w3c.dom.Element;

public class GenericDomValue<T> extends DomElement {
  public GenericDomValue(DomElement parent, String tagName) { super(parent, tagName); }

  @SuppressWarnings("unchecked")
  public T getValue() {
    Element tag = getXmlTag();
    // Casts the text to T without converting it, unlike the platform, which converts it.
    return tag == null ? null : (T)tag.getTextContent().trim();
  }

  public void setValue(T value) { ensureXmlTag().setTextContent(value == null ? "" : value.toString()); }
}
