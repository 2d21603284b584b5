// Stand-in for the host IDE's API.
package com.intellij.jam.model.util;

import com.intellij.javaee.application.model.xml.application.JavaeeApplication;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;

public final class JamCommonUtil {
  @Nullable
  public static <T> T getRootElement(PsiFile file, Class<T> rootClass) {
    Document document = file.getDocument();
    boolean application = document != null && document.getDocumentElement().getTagName().equals("application");
    // Only JavaeeApplication roots here; the IDE serves any DOM root.
    return application && rootClass == JavaeeApplication.class ? rootClass.cast(new JavaeeApplication(document.getDocumentElement())) : null;
  }
}
