// Stand-in for the host IDE's API: an element of an artifact's layout; elements of one class and name are equal.
package com.intellij.packaging.elements;

public class PackagingElement<S> {
  protected String myPresentableName;

  public PackagingElement(String presentableName) { myPresentableName = presentableName; }

  public String getPresentableName() { return myPresentableName; }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && ((PackagingElement<?>)o).myPresentableName.equals(myPresentableName);
  }

  @Override
  public int hashCode() { return myPresentableName.hashCode(); }

  @Override
  public String toString() { return myPresentableName; }
}
