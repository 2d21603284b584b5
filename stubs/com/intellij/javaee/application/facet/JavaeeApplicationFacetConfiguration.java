// Stand-in for the host IDE's API.
package com.intellij.javaee.application.facet;

import com.intellij.javaee.facet.JavaeeFacetConfiguration;

public class JavaeeApplicationFacetConfiguration implements JavaeeFacetConfiguration {
}
