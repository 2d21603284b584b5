// Stand-in for the host IDE's Gradle API.
package org.jetbrains.plugins.gradle.execution.build;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.externalSystem.model.execution.ExternalTaskPojo;
import com.intellij.task.BuildTask;
import com.intellij.util.Consumer;

import java.util.function.BiConsumer;

import org.jetbrains.plugins.gradle.service.task.VersionSpecificInitScript;

public interface GradleBuildTasksProvider {
  ExtensionPointName<GradleBuildTasksProvider> EP_NAME = new ExtensionPointName<>("org.jetbrains.plugins.gradle.buildTasksProvider");

  boolean isApplicable(BuildTask buildTask);

  void addBuildTasks(BuildTask buildTask,
                     Consumer<ExternalTaskPojo> buildTasksConsumer,
                     BiConsumer<String, VersionSpecificInitScript> initScriptConsumer);
}
