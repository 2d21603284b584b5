// Stand-in for the host IDE's API.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.CompositePackagingElement;

public class ArchivePackagingElement extends CompositePackagingElement<Object> {
  public ArchivePackagingElement(String archiveFileName) { super(archiveFileName); }

  public void rename(String archiveFileName) { myPresentableName = archiveFileName; }
}
