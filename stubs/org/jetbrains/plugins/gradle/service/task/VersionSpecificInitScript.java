// Stand-in for the host IDE's Gradle API.
package org.jetbrains.plugins.gradle.service.task;

import org.gradle.util.GradleVersion;

public interface VersionSpecificInitScript {
  String getScript();

  boolean isApplicableTo(GradleVersion version);
}
