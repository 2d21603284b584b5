// Stand-in for the host IDE's API.
package com.intellij.util.descriptors;

public record ConfigFileMetaData(String fileName) {
}
