// Stand-in for the host IDE's API.
package com.intellij.util.descriptors;

public record ConfigFile(ConfigFileMetaData metaData, String url) {
}
