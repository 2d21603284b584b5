// Stand-in for the host IDE's API.
package com.intellij.javaee.facet;

public interface JavaeeFacetConfiguration {
}
