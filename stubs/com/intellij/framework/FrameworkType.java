// Stand-in for the host IDE's API.
package com.intellij.framework;

public record FrameworkType(String id) {
}
