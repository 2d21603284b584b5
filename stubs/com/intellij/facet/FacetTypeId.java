// Stand-in for the host IDE's API.
package com.intellij.facet;

/**
 * Ids with the same string are equal here, unlike the IDE's FacetTypeId, which equals only itself.
 */
public record FacetTypeId<F>(String id) {
}
