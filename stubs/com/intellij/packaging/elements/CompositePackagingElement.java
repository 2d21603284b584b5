// Stand-in for the host IDE's API: an element holding others in order; it prints as an indented tree.
package com.intellij.packaging.elements;

import java.util.ArrayList;
import java.util.List;

public class CompositePackagingElement<S> extends PackagingElement<S> {
  private final List<PackagingElement<?>> myChildren = new ArrayList<>();

  public CompositePackagingElement(String presentableName) { super(presentableName); }

  /** Adds the child, or returns the equal child already here; an equal composite takes the new one's children. */
  @SuppressWarnings("unchecked")
  public <T extends PackagingElement<?>> T addOrFindChild(T child) {
    int index = myChildren.indexOf(child);
    if (index < 0) {
      myChildren.add(child);
      return child;
    }
    T found = (T)myChildren.get(index);
    if (found instanceof CompositePackagingElement<?> composite && child instanceof CompositePackagingElement<?> added) {
      added.myChildren.forEach(composite::addOrFindChild);
    }
    return found;
  }

  public List<PackagingElement<?>> getChildren() { return List.copyOf(myChildren); }

  public void removeAllChildren() { myChildren.clear(); }

  @Override
  public String toString() {
    StringBuilder tree = new StringBuilder(myPresentableName);
    for (PackagingElement<?> child : myChildren) tree.append("\n  ").append(child.toString().replace("\n", "\n  "));
    return tree.toString();
  }
}
