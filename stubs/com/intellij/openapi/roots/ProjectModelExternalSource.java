// Stand-in for the host IDE's API.
package com.intellij.openapi.roots;

public record ProjectModelExternalSource(String id) {
}
