// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.project;

import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

public interface PackagingModifiableModel {
  ModifiableArtifactModel getModifiableArtifactModel();

  PackagingElementResolvingContext getPackagingElementResolvingContext();
}
