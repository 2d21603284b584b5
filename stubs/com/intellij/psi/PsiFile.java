// Stand-in for the host IDE's API: a file parsed in memory; XML text is parsed with the JDK's DOM.
package com.intellij.psi;

import java.io.StringWriter;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class PsiFile {
  private final String myText;
  private final Document myDocument;

  PsiFile(String text, Document document) {
    myText = text;
    myDocument = document;
  }

  /** The parsed XML, null when the text is not well-formed. */
  public Document getDocument() { return myDocument; }

  public String getText() {
    if (myDocument == null) return myText;
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, myText.startsWith("<?xml") ? "no" : "yes");
      StringWriter text = new StringWriter();
      transformer.transform(new DOMSource(myDocument), new StreamResult(text));
      return text.toString().replaceFirst("^(<\\?xml[^>]*\\?>)(?!\n)", "$1\n");
    }
    catch (TransformerException e) {
      throw new IllegalStateException(e);
    }
  }
}
