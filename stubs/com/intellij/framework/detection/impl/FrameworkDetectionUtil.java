// Stand-in for the host IDE's API.
package com.intellij.framework.detection.impl;

import com.intellij.facet.FacetType;
import com.intellij.framework.FrameworkType;

public final class FrameworkDetectionUtil {
  public static FrameworkType findFrameworkTypeForFacetDetector(FacetType<?, ?> facetType) {
    // Never null here; IntelliJ's may return null.
    return new FrameworkType(facetType.getId().id());
  }
}
