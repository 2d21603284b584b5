// Stand-in for the host IDE's API: lays out an XML file's tags, one per line, indented by two spaces a level.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.*;

public class CodeStyleManager {
  public static CodeStyleManager getInstance(Project project) { return project.getService(CodeStyleManager.class); }

  /**
   * Non-XML files stay as they are, while the IDE formats any supported language.
   */
  public void reformat(PsiFile file) {
    Document document = file.getDocument();
    if (document != null) indent(document.getDocumentElement(), "\n");
  }

  private static void indent(Element tag, String lineStart) {
    List<Node> children = new ArrayList<>();
    for (Node node = tag.getFirstChild(); node != null; node = node.getNextSibling()) children.add(node);
    if (children.stream().noneMatch(node -> node instanceof Element)) return;
    for (Node node : children) {
      if (node instanceof Text text && text.getData().isBlank()) {
        tag.removeChild(node);
        continue;
      }
      tag.insertBefore(tag.getOwnerDocument().createTextNode(lineStart + "  "), node);
      if (node instanceof Element child) indent(child, lineStart + "  ");
    }
    tag.appendChild(tag.getOwnerDocument().createTextNode(lineStart));
  }
}
