/*
 * Decides whether IntelliJ should hand the build of a packaging artifact to Gradle, and supplies
 * the Gradle work for it. isApplicable accepts only artifacts carrying Gradle artifact properties
 * that belong to an open project with delegated build enabled for their external project path.
 * addBuildTasks then registers two Gradle init scripts, each gated on the Gradle version, that add
 * "war_exploded"/"ear_exploded" Sync tasks. It also queues the clean task (full builds only) and
 * the build task paths taken from the artifact's properties.
 */
package org.jetbrains.plugins.gradle.javaee

import com.intellij.openapi.application.runReadActionBlocking
import com.intellij.openapi.externalSystem.model.execution.ExternalTaskPojo
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.text.StringUtil
import com.intellij.packaging.artifacts.Artifact
import com.intellij.packaging.artifacts.ArtifactManager
import com.intellij.task.BuildTask
import com.intellij.task.ProjectModelBuildTask
import com.intellij.util.Consumer

import java.util.function.BiConsumer

import org.gradle.util.GradleVersion

import org.jetbrains.plugins.gradle.execution.build.GradleBuildTasksProvider
import org.jetbrains.plugins.gradle.service.task.PredefinedVersionSpecificInitScript
import org.jetbrains.plugins.gradle.service.task.VersionSpecificInitScript
import org.jetbrains.plugins.gradle.settings.GradleProjectSettings

/**
 * Boundary between the two init scripts: Gradle 5.1 and newer get the lazy-API script, older
 * versions get the eager one.
 */
private val GRADLE_V51: GradleVersion = GradleVersion.version("5.1")

class JeeArtifactBuildTasksProvider: GradleBuildTasksProvider {

  override fun isApplicable(buildTask: BuildTask): Boolean {
    // Any task that is not a ProjectModelBuildTask, or whose element is not an Artifact, ends as
    // false on the next line.
    val buildableProjectModelElement = (buildTask as? ProjectModelBuildTask)?.buildableElement
    val javaeeArtifact = (buildableProjectModelElement as? Artifact) ?: return false
    val propertiesProvider = GradleArtifactPropertiesProvider.getInstance() ?: return false
    val properties = javaeeArtifact.getProperties(propertiesProvider) ?: return false
    // Only artifacts whose property state is GradleArtifactProperties are delegated to Gradle.
    if (properties.state !is GradleArtifactProperties) return false
    // Artifact models are read under a read action. A project matches only if looking up the
    // artifact's name returns this very instance, so a same-named artifact in another project does
    // not match.
    return runReadActionBlocking {
      ProjectManager.getInstance().openProjects.firstOrNull {
        javaeeArtifact == ArtifactManager.getInstance(it).findArtifact(javaeeArtifact.name)
      }
    }?.let {
      // The type was already checked above, so this cast matches the earlier test.
      val props = properties.state as GradleArtifactProperties
      val projectPath = props.externalProjectPath
      // An empty external project path, or no owning open project (null from the search), both
      // yield false.
      StringUtil.isNotEmpty(projectPath) && GradleProjectSettings.isDelegatedBuildEnabled(it, projectPath)
    } ?: false
  }

  // Both init scripts are handed over before any task, each keyed by the same external project
  // path.
  override fun addBuildTasks(buildTask: BuildTask,
                             buildTasksConsumer: Consumer<ExternalTaskPojo>,
                             initScriptConsumer: BiConsumer<String, VersionSpecificInitScript>){
    val buildableProjectModelElement = (buildTask as? ProjectModelBuildTask)?.buildableElement
    val javaeeArtifact = (buildableProjectModelElement as? Artifact) ?: return
    // Properties come from JavaeeProjectDataService rather than the provider used in isApplicable.
    // If they are missing, nothing at all is registered.
    val artifactProperties = JavaeeProjectDataService.getGradleArtifactProperties(javaeeArtifact)
    val properties = artifactProperties?.state ?: return
    // Used both as the init-script key and as the project path of each queued task.
    val projectPath = properties.getExternalProjectPath()


    // Registers "war_exploded"/"ear_exploded" Sync tasks unless the build defines them; lazy task API for newer Gradle
    initScriptConsumer.accept(
            projectPath,
      PredefinedVersionSpecificInitScript(
        """
def findNamed(Project p, String name) {
  try {
    return p.tasks.named(name)
  } catch (UnknownTaskException ignore) {}
  return null
} 
      
allprojects {
  afterEvaluate { Project p ->
    try {
      def userDefinedExplodedTask = findNamed(p, "war_exploded")
      if (!userDefinedExplodedTask) {
        def warTask = p.tasks.named("war")
        if (warTask) {
          def warTaskProvider = p.tasks.register("war_exploded", Sync) {
            def warTaskResolved = warTask.get()
            if (warTaskResolved instanceof War) {
               into "${'$'}{buildDir}/libs/exploded/${'$'}{war.getArchiveFileName().get()}"
               with war
            }
          }
          warTaskProvider.configure { t ->
             t.setDependsOn(warTask.get().getDependsOn())
          }
        }
      }
    } catch(UnknownTaskException ignore) {}

    try {
      def userDefinedExplodedTask = findNamed(p, "ear_exploded")
      if (!userDefinedExplodedTask) {
        def earTask = p.tasks.named("ear")
        if (earTask) {
          def earTaskProvider = p.tasks.register("ear_exploded", Sync) {
            def earTaskResolved = earTask.get()
            if (earTaskResolved instanceof Ear) {          
              into "${'$'}{buildDir}/libs/exploded/${'$'}{ear.getArchiveFileName().get()}"
              with ear
            }
          }
          earTaskProvider.configure { t ->
             t.setDependsOn(earTask.get().getDependsOn())
          }
        }
      }
    } catch(UnknownTaskException ignore) {}
  }
}
""") { it >= GRADLE_V51 }
      )
    // Eager getByName/create variant using getArchiveName. The predicate makes it the complement
    // of the first script: Gradle 5.0 gets this script, while 5.1 gets the first one.
    initScriptConsumer.accept(
      projectPath,
      PredefinedVersionSpecificInitScript(
        """
def findNamed(Project p, String name) {
  try {
    return p.tasks.getByName(name)
  } catch (UnknownTaskException ignore) {}
  return null
} 

allprojects {  
  afterEvaluate { Project p ->
    try {
      def userDefinedExplodedTask = findNamed(p, "war_exploded")
      if (!userDefinedExplodedTask) {
        def warTask = p.tasks.getByName("war")
        if (warTask != null && warTask instanceof War) {
          def warExploded = p.tasks.create("war_exploded", Sync) {
            into "${'$'}{buildDir}/libs/exploded/${'$'}{war.getArchiveName()}"
            with war
          }
          warExploded.setDependsOn(warTask.getDependsOn())
        }
      }
    } catch(UnknownTaskException ignore) {}

    try {
      def userDefinedExplodedTask = findNamed(p, "ear_exploded")
        if (!userDefinedExplodedTask) {
        def earTask = p.tasks.getByName("ear")
        if (earTask != null && earTask instanceof Ear) {
          def earExploded = p.tasks.create("ear_exploded", Sync) {
            into "${'$'}{buildDir}/libs/exploded/${'$'}{ear.getArchiveName()}"
            with ear
          }
          earExploded.setDependsOn(earTask.getDependsOn())
        }
      }
    } catch(UnknownTaskException ignore) {}
  }
}
""") { it < GRADLE_V51 }
      )


    // Clean runs only on a full rebuild, and it is queued before the build task so the consumer
    // receives it first.
    if(!buildTask.isIncrementalBuild) {
      send(buildTasksConsumer, projectPath, properties.getCleanByTaskPath())
    }
    send(buildTasksConsumer, projectPath, properties.getBuildByTaskPath())
  }


  // Wraps one task name with its external project path; the third constructor argument is passed
  // as null.
  private fun send(consumer: Consumer<ExternalTaskPojo>, projectPath: String, name: String) {
    consumer.consume(ExternalTaskPojo(name, projectPath, null))
  }
}
