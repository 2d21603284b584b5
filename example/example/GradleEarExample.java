/*
 * Turns property-based model files into Gradle import data and applies them, one after another, to
 * a single project. main opens a project at the folder holding the first model file and links one
 * Gradle setting to it. For each file it updates that shared setting's delegated-build flag, has
 * createProjectNode build a DataNode tree, and imports the tree through ProjectDataManager. print
 * then reports the facets, artifacts, Gradle properties and build tasks now in the project. Every
 * import goes into the same project, so each file after the first acts as a reimport over what
 * earlier files left.
 */
package example;

import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.project.*;
import com.intellij.openapi.externalSystem.service.project.manage.ProjectDataManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.task.ProjectModelBuildTask;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import org.gradle.util.GradleVersion;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.gradle.execution.build.GradleBuildTasksProvider;
import org.jetbrains.plugins.gradle.javaee.GradleArtifactProperties;
import org.jetbrains.plugins.gradle.javaee.JavaeeProjectDataService;
import org.jetbrains.plugins.gradle.model.data.Ear;
import org.jetbrains.plugins.gradle.model.data.EarConfigurationModelData;
import org.jetbrains.plugins.gradle.model.data.EarResource;
import org.jetbrains.plugins.gradle.settings.GradleProjectSettings;
import org.jetbrains.plugins.gradle.settings.GradleSettings;
import org.jetbrains.plugins.gradle.util.GradleConstants;

/**
 * Does the host's part for the Gradle Java EE plug-in: applies Gradle imports, read from model files, to one open project,
 * prints the facets and artifacts they leave, and builds each artifact through the registered Gradle build tasks providers.
 */
public final class GradleEarExample {
  /**
   * Keys that tag the project node and its module children in the tree createProjectNode builds.
   */
  public static final Key<ProjectData> PROJECT = Key.create(ProjectData.class);
  public static final Key<ModuleData> MODULE = Key.create(ModuleData.class);

  public static void main(String[] args) throws IOException {
    // At least one argument is needed. The project root is the folder of the first model file, and
    // later files share this project and link even when they sit in other folders.
    Path root = Path.of(args[0]).toAbsolutePath().normalize().getParent();
    Project project = new Project(path(root));
    ProjectManager.getInstance().openProject(project);
    // One settings object is linked once and then changed for each file, so each import sees the
    // delegated-build flag of the current model.
    GradleProjectSettings linkedProject = new GradleProjectSettings();
    linkedProject.setExternalProjectPath(path(root));
    GradleSettings.getInstance(project).getLinkedProjectsSettings().add(linkedProject);
    for (String modelFile : args) {
      Path file = Path.of(modelFile).toAbsolutePath().normalize();
      Properties model = load(file);
      // A missing delegatedBuild property parses as false.
      linkedProject.setDelegatedBuild(Boolean.parseBoolean(model.getProperty("delegatedBuild")));
      System.out.println("=== Import of " + modelFile);
      // Nodes are built against the current model file's own folder, while the project root stays
      // that of the first file.
      new ProjectDataManager().importData(createProjectNode(model, file.getParent()), project);
      print(project, GradleVersion.version(model.getProperty("gradleVersion")));
    }
  }

  /**
   * Reads through a Reader from Files.newBufferedReader, so the file is decoded as UTF-8 rather
   * than the ISO-8859-1 that Properties.load(InputStream) assumes.
   */
  @NotNull
  public static Properties load(@NotNull Path modelFile) throws IOException {
    Properties model = new Properties();
    try (Reader reader = Files.newBufferedReader(modelFile)) {
      model.load(reader);
    }
    return model;
  }

  /** The model a Gradle import of the project in that folder reports, as the model file describes it. */
  @NotNull
  public static DataNode<ProjectData> createProjectNode(@NotNull Properties model, @NotNull Path folder) throws IOException {
    // Forward-slash form of the folder; every module path, output path and archive path below is
    // built by appending to it.
    String rootPath = path(folder);
    DataNode<ProjectData> projectNode = new DataNode<>(PROJECT, new ProjectData(GradleConstants.SYSTEM_ID, rootPath), null);
    Map<String, DataNode<ModuleData>> moduleNodes = new HashMap<>();
    Map<String, String> archives = new HashMap<>();
    // Each modules item is a bare name or name:archive. For web:web-1.0.war the name is web and
    // the archive becomes <root>/web/build/libs/web-1.0.war. Everything after the first colon is
    // kept, so any further colons stay in the archive name.
    for (String item : list(model, "modules")) {
      String name = item.split(":")[0];
      // The id gets a leading colon, as in :web, the module folder is <root>/<name>, and the bare
      // name fills both name arguments.
      ModuleData moduleData = new ModuleData(":" + name, GradleConstants.SYSTEM_ID, name, name, rootPath + "/" + name);
      moduleData.setGroup(model.getProperty("group"));
      moduleData.setVersion(model.getProperty("version"));
      moduleData.setCompileOutputPath(ExternalSystemSourceType.RESOURCE, rootPath + "/" + name + "/build/resources/main");
      if (item.contains(":")) archives.put(name, rootPath + "/" + name + "/build/libs/" + item.substring(name.length() + 1));
      // Indexed by bare name so that dependencies can tell module items from file paths; a
      // repeated name adds a second child, but the map keeps only the last one.
      moduleNodes.put(name, projectNode.createChild(MODULE, moduleData));
    }
    String earModule = model.getProperty("ear.module");
    // Without ear.module the tree holds modules only and no EAR configuration.
    if (earModule != null) {
      List<EarResource> resources = new ArrayList<>();
      for (String item : list(model, "ear.resources")) {
        // Items have the form path:directory, such as ear/conf/settings.txt:conf, and each must
        // contain a colon. The directory is passed first, then the relative path, then that path
        // resolved against the model folder.
        String[] pathAndDirectory = item.split(":");
        resources.add(new EarResource(pathAndDirectory[1], pathAndDirectory[0], folder.resolve(pathAndDirectory[0])));
      }
      String earName = model.getProperty("ear.name");
      // The archive sits at <root>/<ear.module>/build/libs/<ear.name>. The file named by
      // ear.descriptor must exist, because its whole text is read here.
      Ear ear = new Ear(earName, Path.of(rootPath, earModule, "build/libs", earName), model.getProperty("ear.manifest"),
                        model.getProperty("ear.appDirName"), model.getProperty("ear.libDirName"),
                        Files.readString(folder.resolve(model.getProperty("ear.descriptor"))), resources);
      // The deploy and earlib lists are resolved the same way, with the same module map and
      // archives.
      EarConfigurationModelData earData =
        new EarConfigurationModelData(GradleConstants.SYSTEM_ID, List.of(ear), dependencies(model, "ear.deploy", moduleNodes, archives, folder),
                                      dependencies(model, "ear.earlib", moduleNodes, archives, folder));
      // ear.module must name a module listed under modules, since the EAR data hangs under that
      // module's node. ear.ignored marks the node ignored, and a missing value gives false.
      moduleNodes.get(earModule).createChild(EarConfigurationModelData.KEY, earData)
        .setIgnored(Boolean.parseBoolean(model.getProperty("ear.ignored")));
    }
    return projectNode;
  }

  /**
   * Resolves each listed item in order. A known module name gives a module dependency that carries
   * the module's archive path when modules gave one. Anything else is taken as a file path
   * relative to the model folder and becomes a library with that single binary, so ejb and
   * libs/json.jar yield one of each.
   */
  private static List<DependencyData<?>> dependencies(Properties model, String key,
                                                      Map<String, DataNode<ModuleData>> moduleNodes,
                                                      Map<String, String> archives, Path folder) {
    List<DependencyData<?>> dependencies = new ArrayList<>();
    for (String item : list(model, key)) {
      if (moduleNodes.containsKey(item)) {
        String archive = archives.get(item);
        dependencies.add(new ModuleDependencyData(moduleNodes.get(item).getData(), archive == null ? null : List.of(archive)));
      }
      else {
        LibraryData library = new LibraryData();
        library.addPath(LibraryPathType.BINARY, path(folder.resolve(item)));
        dependencies.add(new LibraryDependencyData(library));
      }
    }
    return dependencies;
  }

  private static void print(Project project, GradleVersion gradleVersion) {
    // Includes invalid artifacts, so nothing the import left is hidden from the report.
    List<Artifact> artifacts = ArtifactManager.getInstance(project).getModifiableModel().getAllArtifactsIncludingInvalid();
    System.out.println(project.getModules().stream().mapToInt(module -> module.getFacetModel().getAllFacets().size()).sum() + " facets, "
                       + artifacts.size() + " artifacts");
    for (Module module : project.getModules()) {
      module.getFacetModel().getAllFacets().forEach(facet -> System.out.println("facet '" + facet.getName() + "' of module " + module.getName()));
    }
    for (Artifact artifact : artifacts) {
      System.out.println("artifact '" + artifact.getName() + "' (" + artifact.getArtifactType().getPresentableName() + ") -> " + artifact.getOutputPath());
      // Every listed artifact must carry Gradle properties; one without them stops the run with a
      // NullPointerException.
      GradleArtifactProperties properties = Objects.requireNonNull(JavaeeProjectDataService.getGradleArtifactProperties(artifact)).getState();
      System.out.println("  Gradle project " + properties.getExternalProjectPath() + ", build " + properties.getBuildByTaskPath()
                         + ", clean " + properties.getCleanByTaskPath());
      System.out.println("  " + artifact.getRootElement().toString().replace("\n", "\n  "));
      // Additional file contents are stored as Base64 of UTF-8 text and are decoded back for
      // printing.
      if (properties.getAdditionalFiles() != null) {
        properties.getAdditionalFiles().forEach((path, text) -> System.out.println(
          "  " + path + ":\n" + new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8)));
      }
      // Each artifact is offered to every provider twice, first as an incremental build and then
      // as a rebuild; a provider that declines is reported and skipped.
      for (boolean incremental : new boolean[]{true, false}) {
        ProjectModelBuildTask buildTask = new ProjectModelBuildTask(artifact, incremental);
        for (GradleBuildTasksProvider provider : GradleBuildTasksProvider.EP_NAME.getExtensionList()) {
          if (!provider.isApplicable(buildTask)) {
            System.out.println("  " + (incremental ? "build" : "rebuild") + ": not taken by " + provider.getClass().getSimpleName());
            continue;
          }
          List<String> tasks = new ArrayList<>(), scripts = new ArrayList<>();
          provider.addBuildTasks(buildTask, task -> tasks.add(task.getName()), (projectPath, script) -> {
            // Only init scripts applicable to the model's Gradle version are recorded, each
            // labelled by whether its text uses tasks.register.
            if (script.isApplicableTo(gradleVersion)) scripts.add(script.getScript().contains("tasks.register") ? "tasks.register" : "tasks.create");
          });
          System.out.println("  " + (incremental ? "build" : "rebuild") + ": " + tasks + ", init scripts for " + gradleVersion + ": " + scripts);
        }
      }
    }
  }

  /**
   * Splits on runs of commas and whitespace and drops empty pieces, so a missing key or blank
   * value gives an empty list, and "a, b c" gives [a, b, c].
   */
  private static List<String> list(Properties model, String key) {
    return Arrays.stream(model.getProperty(key, "").split("[,\\s]+")).filter(item -> !item.isEmpty()).toList();
  }

  /**
   * Backslashes become forward slashes, the form used for every path in the model.
   */
  private static String path(Path path) {
    return FileUtil.toSystemIndependentName(path.toString());
  }
}
