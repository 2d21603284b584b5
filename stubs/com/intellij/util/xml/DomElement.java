// Stand-in for the host IDE's API: a tag of an XML file; a child tag is read where it is and made only on write.
package com.intellij.util.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DomElement {
  private final DomElement myParent;
  private final String myTagName;
  private Element myTag;

  protected DomElement(Element tag) {
    myParent = null;
    myTagName = tag.getTagName();
    myTag = tag;
  }

  protected DomElement(DomElement parent, String tagName) {
    myParent = parent;
    myTagName = tagName;
  }

  protected Element getXmlTag() {
    Element parentTag = myTag == null && myParent != null ? myParent.getXmlTag() : null;
    for (Node node = parentTag == null ? null : parentTag.getFirstChild(); node != null && myTag == null; node = node.getNextSibling()) {
      if (node instanceof Element tag && tag.getTagName().equals(myTagName)) myTag = tag;
    }
    return myTag;
  }

  protected Element ensureXmlTag() {
    if (getXmlTag() == null) {
      Element parentTag = myParent.ensureXmlTag();
      myTag = (Element)parentTag.appendChild(parentTag.getOwnerDocument().createElement(myTagName));
    }
    return myTag;
  }
}
