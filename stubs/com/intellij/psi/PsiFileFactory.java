// Stand-in for the host IDE's API.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class PsiFileFactory {
  public static PsiFileFactory getInstance(Project project) { return project.getService(PsiFileFactory.class); }

  /** Only XML is parsed here, whatever the file type. */
  public PsiFile createFileFromText(String name, FileType fileType, CharSequence text) {
    Document document;
    try {
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text.toString())));
      document.setXmlStandalone(true);
    }
    catch (Exception e) {
      // Malformed text keeps no tree here, while the IDE's parser builds one with error elements.
      document = null;
    }
    return new PsiFile(text.toString(), document);
  }
}
