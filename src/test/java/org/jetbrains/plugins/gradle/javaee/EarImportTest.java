/*
 * Tests the Gradle EAR import against the example/shop model. JUnit builds a fresh test instance
 * for each test, so each test has its own project, artifact model and linked setting with
 * delegated build on. setUp opens the project and loads import.properties, and a test may then
 * edit those Properties. importModel builds the node tree with GradleEarExample.createProjectNode
 * and applies it through ProjectDataManager. Assertions read facets by module, artifacts by name,
 * the GradleArtifactProperties on those artifacts, and the tasks handed out by the first
 * registered build tasks provider.
 */
package org.jetbrains.plugins.gradle.javaee;

import com.intellij.facet.Facet;
import com.intellij.framework.detection.DetectionExcludesConfiguration;
import com.intellij.framework.detection.impl.FrameworkDetectionUtil;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.project.*;
import com.intellij.openapi.externalSystem.service.project.manage.ProjectDataManager;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.*;
import com.intellij.packaging.artifacts.*;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.task.ProjectModelBuildTask;

import example.GradleEarExample;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;

import org.gradle.util.GradleVersion;
import org.jetbrains.plugins.gradle.execution.build.GradleBuildTasksProvider;
import org.jetbrains.plugins.gradle.model.data.Jar;
import org.jetbrains.plugins.gradle.service.task.VersionSpecificInitScript;
import org.jetbrains.plugins.gradle.settings.*;
import org.jetbrains.plugins.gradle.util.GradleConstants;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Gradle imports of example/shop through the import stand-in and the data service plugin.xml registers. */
class EarImportTest {
  private static final Path SHOP = Path.of("example/shop").toAbsolutePath();
  /**
   * Uses forward slashes so it matches the paths the import writes.
   */
  private static final String SHOP_PATH = SHOP.toString().replace('\\', '/');
  /**
   * Imported artifact names join Gradle, the group and the archive file name with " : ", and the
   * exploded form adds a suffix.
   */
  private static final String EAR = "Gradle : com.acme : shop-1.0.ear";
  private static final String EXPLODED = EAR + " (exploded)";

  /**
   * Instance fields are rebuilt for each test, so no state carries over between tests.
   */
  private final Project myProject = new Project(SHOP_PATH);
  private final ModifiableArtifactModel myArtifacts = ArtifactManager.getInstance(myProject).getModifiableModel();
  /**
   * Links the shop folder with delegated build on, which the build provider tests rely on.
   */
  private final GradleProjectSettings myLinkedProject = link(SHOP_PATH);
  private Properties myModel;

  @BeforeEach
  void setUp() throws IOException {
    ProjectManager.getInstance().openProject(myProject);
    myModel = GradleEarExample.load(SHOP.resolve("import.properties"));
  }

  @Test
  void importMakesFacetAndBothArtifacts() throws IOException {
    importModel(null);
    assertEquals(List.of("Java EE Application Gradle : shop-1.0.ear"), facetNames("ear"));
    Artifact exploded = myArtifacts.findArtifact(EXPLODED), archive = myArtifacts.findArtifact(EAR);
    // The exploded artifact writes to build/libs/exploded/<ear name>, and the archive writes
    // straight to build/libs.
    assertEquals(SHOP_PATH + "/ear/build/libs/exploded/shop-1.0.ear", exploded.getOutputPath());
    assertEquals(SHOP_PATH + "/ear/build/libs", archive.getOutputPath());
    // The Gradle properties hold the project path, the build task and the clean task; the exploded
    // artifact gets the _exploded tasks.
    assertEquals(List.of(SHOP_PATH, ":ear:ear_exploded", ":ear:cleanEar_exploded"), gradleProperties(exploded));
    assertEquals(List.of(SHOP_PATH, ":ear:ear", ":ear:cleanEar"), gradleProperties(archive));
    String layout = exploded.getRootElement().toString();
    // Fragments expected in the exploded layout: the manifest, facet resources, the application
    // folder content, a copied resource, deploy modules packed under their archive names, a
    // library jar, and the lib folder with the earlib module and jar.
    for (String part : List.of("META-INF/\n    file " + exploded.getOutputPath() + "/META-INF/MANIFEST.MF as MANIFEST.MF",
                               "facet resources", "content of " + SHOP_PATH + "/ear/src/main/application",
                               "conf/\n    file " + SHOP_PATH + "/ear/conf/settings.txt as settings.txt",
                               "web-1.0.war/\n    'web' compile output\n    content of " + SHOP_PATH + "/web/build/resources/main",
                               "ejb-1.0.jar/\n    'ejb' compile output", "file " + SHOP_PATH + "/libs/json.jar",
                               "lib/\n    com.acme-util-1.0.jar\n      'util' compile output", "    file " + SHOP_PATH + "/libs/log.jar")) {
      assertTrue(layout.contains(part), part + " in\n" + layout);
    }
    // The archive artifact only wraps the exploded one.
    assertEquals("shop-1.0.ear\n  artifact '" + EXPLODED + "'", archive.getRootElement().toString());
  }

  @Test
  void applicationXmlListsEachDeployModuleOnce() throws IOException {
    importModel(null);
    String xml = applicationXml();
    // Counts occurrences as pieces minus one. The -1 limit keeps trailing empty pieces, so a match
    // at the very end still counts: "a<ejb>ejb-1.0.jar</ejb>" gives 2 pieces and a count of 1.
    assertEquals(1, xml.split("<ejb>ejb-1.0.jar</ejb>", -1).length - 1, xml);
    assertTrue(xml.contains("<web>\n      <web-uri>web-1.0.war</web-uri>\n      <context-root>web-1.0</context-root>"), xml);
  }

  @Test
  void descriptorWithAnotherRootLeavesNoAdditionalFile() throws IOException {
    // With this descriptor the import stores no additional files at all.
    myModel.setProperty("ear.descriptor", "ear/src/main/application/META-INF/extra.xml");
    importModel(null);
    assertNull(gradleState(myArtifacts.findArtifact(EXPLODED)).getAdditionalFiles());
  }

  @Test
  void reimportWithoutEarRemovesOrphansOnly() throws IOException {
    // Three bystanders: a Gradle artifact of a linked project, one pointing at a path that was
    // never linked, and one with no Gradle properties.
    Artifact other = addGradleArtifact("Gradle : other.ear", link("/other").getExternalProjectPath());
    addGradleArtifact("Gradle : unlinked.ear", "/unlinked");
    ArtifactType type = JavaeeApplicationFacetType.getInstance().getArchiveArtifactType();
    Artifact byHand = myArtifacts.addArtifact("Gradle : mine.ear", type, type.createRootElement("mine.ear"), null);
    importModel(null);
    // Dropping ear.module removes the EAR configuration from the next import.
    myModel.remove("ear.module");
    importModel(null);
    // Only the linked project's artifact and the hand-made one remain; the shop artifacts and the
    // one pointing at the unlinked path are gone.
    assertEquals(List.of(other, byHand), myArtifacts.getAllArtifactsIncludingInvalid());
    assertEquals(List.of(), facetNames("ear"));
  }

  @Test
  void unusedGradleFacetGoesOtherFacetStays() throws IOException {
    importModel(null);
    Module web = module("web");
    JavaeeApplicationFacetType type = JavaeeApplicationFacetType.getInstance();
    // A facet named with the Gradle prefix counts as imported and is removed when unused, while
    // Mine stays.
    for (String name : List.of("Java EE Application Gradle : old.ear", "Mine")) {
      web.getFacetModel().addFacet(type.createFacet(web, name, type.createDefaultConfiguration(), null), null);
    }
    importModel(null);
    assertEquals(List.of("Mine"), facetNames("web"));
    assertEquals(List.of("Java EE Application Gradle : shop-1.0.ear"), facetNames("ear"));
  }

  @Test
  void buildIsHandedToGradleForImportedArtifactsOfDelegatingProjects() throws IOException {
    importModel(null);
    // Takes the first registered provider as the Gradle one.
    GradleBuildTasksProvider provider = GradleBuildTasksProvider.EP_NAME.getExtensionList().get(0);
    Artifact exploded = myArtifacts.findArtifact(EXPLODED);
    ArtifactType type = exploded.getArtifactType();
    Artifact byHand = myArtifacts.addArtifact("Mine", type, type.createRootElement("Mine"), null);
    assertTrue(provider.isApplicable(new ProjectModelBuildTask(exploded, true)));
    // An artifact without Gradle properties is not taken, even with the same type.
    assertFalse(provider.isApplicable(new ProjectModelBuildTask(byHand, true)));
    // Turning delegation off on the linked setting makes the provider decline the imported
    // artifact too.
    myLinkedProject.setDelegatedBuild(false);
    assertFalse(provider.isApplicable(new ProjectModelBuildTask(exploded, true)));
  }

  @Test
  void buildSendsBuildTaskRebuildCleansFirstAndOneInitScriptFitsEachVersion() throws IOException {
    importModel(null);
    GradleBuildTasksProvider provider = GradleBuildTasksProvider.EP_NAME.getExtensionList().get(0);
    Map<Boolean, List<String>> tasks = new HashMap<>();
    List<VersionSpecificInitScript> scripts = new ArrayList<>();
    // Runs an incremental build and then a rebuild, keeping init scripts from the incremental run
    // only.
    for (boolean incremental : List.of(true, false)) {
      provider.addBuildTasks(new ProjectModelBuildTask(myArtifacts.findArtifact(EXPLODED), incremental), task -> {
        assertEquals(SHOP_PATH, task.getLinkedExternalProjectPath());
        tasks.computeIfAbsent(incremental, key -> new ArrayList<>()).add(task.getName());
      }, (projectPath, script) -> {
        assertEquals(SHOP_PATH, projectPath);
        if (incremental) scripts.add(script);
      });
    }
    assertEquals(List.of(":ear:ear_exploded"), tasks.get(true));
    // A rebuild cleans before it builds.
    assertEquals(List.of(":ear:cleanEar_exploded", ":ear:ear_exploded"), tasks.get(false));
    List<VersionSpecificInitScript> old = scripts.stream().filter(script -> script.isApplicableTo(GradleVersion.version("4.10"))).toList();
    List<VersionSpecificInitScript> recent = scripts.stream().filter(script -> script.isApplicableTo(GradleVersion.version("8.5"))).toList();
    assertEquals(2, scripts.size());
    // Two scripts in total, with 4.10 and 8.5 each matched by exactly one, and not by the same
    // one.
    assertTrue(old.size() == 1 && recent.size() == 1 && old.get(0) != recent.get(0), scripts.toString());
  }

  @Test
  void namesLeaveOutEmptyGroupUnspecifiedVersionMainSuffixAndSlashes() {
    EarModuleGradleDataService service = new EarModuleGradleDataService();
    // Checks the naming rules on a bare ModuleData. The unspecified version and an empty group are
    // left out, and slashes in the file name become underscores. With group com.acme and version 2
    // the archive is named com.acme-util-2.jar.
    ModuleData util = new ModuleData(":util", GradleConstants.SYSTEM_ID, "util_main", "util:main", SHOP_PATH + "/util");
    util.setVersion("unspecified");
    assertEquals("util.jar", service.formatModuleArchiveFileName(util));
    util.setGroup("");
    assertEquals("Gradle : a_b.ear (exploded)", service.resolveArtifactName(util, "a/b.ear", true));
    util.setGroup("com.acme");
    util.setVersion("2");
    assertEquals("com.acme-util-2.jar", service.formatModuleArchiveFileName(util));
  }

  @Test
  void outputPathWithoutArchivePathGoesToDefaultFolder() {
    EarModuleGradleDataService service = new EarModuleGradleDataService();
    Module module = new Module(myProject, "app_main", null, null);
    // A Jar with no archive path, so the output falls back to <project>/out/artifacts/app, plus
    // /exploded/app.ear for the exploded form.
    Jar jar = new Jar("app.ear", null, null);
    assertEquals(SHOP_PATH + "/out/artifacts/app", service.getArtifactOutputPath("Gradle : app.ear", module, jar, false));
    assertEquals(SHOP_PATH + "/out/artifacts/app/exploded/app.ear", service.getArtifactOutputPath("Gradle : app.ear", module, jar, true));
  }

  @Test
  void excludedFacetDetectionImportsNothing() throws IOException {
    // Excluding the framework type mapped from the facet type makes the import create neither
    // artifacts nor facets.
    DetectionExcludesConfiguration.getInstance(myProject)
      .addExcludedFramework(FrameworkDetectionUtil.findFrameworkTypeForFacetDetector(JavaeeApplicationFacetType.getInstance()));
    importModel(null);
    assertEquals(List.of(), myArtifacts.getAllArtifactsIncludingInvalid());
    assertEquals(List.of(), facetNames("ear"));
  }

  @Test
  void existingArtifactIsReplacedUnlessImportedWhichIsReusedWithItsLayoutRebuilt() throws IOException {
    ArtifactType war = ExplodedWarArtifactType.getInstance(), exploded = JavaeeApplicationFacetType.getInstance().getExplodedArtifactType();
    // Has the same name as the import's exploded artifact but no external source.
    Artifact byHand = myArtifacts.addArtifact(EXPLODED, exploded, exploded.createRootElement(EXPLODED), null);
    // Gradle-sourced, but of the exploded WAR type.
    Artifact otherType = myArtifacts.addArtifact(EAR, war, war.createRootElement(EAR), ExternalSystemApiUtil.toExternalSource(GradleConstants.SYSTEM_ID));
    importModel(null);
    Artifact imported = myArtifacts.findArtifact(EXPLODED);
    // Both artifacts are replaced by new ones.
    assertNotSame(byHand, imported);
    assertNotSame(otherType, myArtifacts.findArtifact(EAR));
    String layout = imported.getRootElement().toString();
    // Adds a stray directory, so the reimport must rebuild the layout rather than keep it.
    imported.getRootElement().addOrFindChild(PackagingElementFactory.getInstance().createDirectory("stale"));
    importModel(null);
    // The imported artifact is reused as the same object, with its layout back to what the first
    // import made.
    assertSame(imported, myArtifacts.findArtifact(EXPLODED));
    assertEquals(layout, imported.getRootElement().toString());
  }

  @Test
  void resourceUnderAppDirOrMissingIsNotCopied() throws IOException {
    // Appended after a space, which list treats as a separator. Neither the missing file nor
    // extra.xml under the application folder may appear in the layout.
    myModel.setProperty("ear.resources", myModel.getProperty("ear.resources") + " ear/missing.txt:docs");
    importModel(null);
    String layout = myArtifacts.findArtifact(EXPLODED).getRootElement().toString();
    assertFalse(layout.contains("extra.xml") || layout.contains("missing.txt"), layout);
  }

  @Test
  void deployModuleWithoutIdeModuleIsSkippedWarWithExplodedArtifactIsLinked() throws IOException {
    String webArtifact = "Gradle : com.acme : web-1.0.war (exploded)";
    ArtifactType war = ExplodedWarArtifactType.getInstance();
    // A Gradle exploded WAR artifact for web exists before the import, and the ejb module node is
    // left out.
    myArtifacts.addArtifact(webArtifact, war, war.createRootElement(webArtifact), ExternalSystemApiUtil.toExternalSource(GradleConstants.SYSTEM_ID));
    importModel("ejb");
    String layout = myArtifacts.findArtifact(EXPLODED).getRootElement().toString();
    // web is linked by an artifact reference, and ejb, having no module, adds nothing.
    assertTrue(layout.contains("web-1.0.war/\n    artifact '" + webArtifact + "'\n"), layout);
    assertFalse(layout.contains("ejb-1.0.jar"), layout);
  }

  /** Imports the model, without the module node of that name when one is given. */
  private void importModel(String withoutModule) throws IOException {
    DataNode<ProjectData> projectNode = GradleEarExample.createProjectNode(myModel, SHOP);
    // Removes top-level module nodes whose external name matches; with null nothing matches, so
    // the full tree is imported.
    projectNode.getChildren().removeIf(node -> node.getData() instanceof ModuleData data && data.getExternalName().equals(withoutModule));
    new ProjectDataManager().importData(projectNode, myProject);
  }

  /**
   * Each call adds another linked setting to the project, with delegated build on.
   */
  private GradleProjectSettings link(String path) {
    GradleProjectSettings settings = new GradleProjectSettings();
    settings.setExternalProjectPath(path);
    settings.setDelegatedBuild(true);
    GradleSettings.getInstance(myProject).getLinkedProjectsSettings().add(settings);
    return settings;
  }

  /**
   * Adds an archive-type artifact whose Gradle properties hold only a project path.
   */
  private Artifact addGradleArtifact(String name, String projectPath) {
    ArtifactType type = JavaeeApplicationFacetType.getInstance().getArchiveArtifactType();
    ModifiableArtifact artifact = myArtifacts.addArtifact(name, type, type.createRootElement(name), null);
    GradleArtifactProperties properties = new GradleArtifactProperties();
    properties.setExternalProjectPath(projectPath);
    // The properties provider must be registered.
    artifact.setProperties(Objects.requireNonNull(GradleArtifactPropertiesProvider.getInstance()), properties);
    return artifact;
  }

  private Module module(String name) {
    return myProject.getModules().stream().filter(module -> module.getName().equals(name)).findFirst().orElseThrow();
  }

  private List<String> facetNames(String moduleName) {
    return module(moduleName).getFacetModel().getAllFacets().stream().map(Facet::getName).toList();
  }

  /**
   * Fails at once when the artifact has no Gradle properties.
   */
  private static GradleArtifactProperties gradleState(Artifact artifact) {
    return Objects.requireNonNull(JavaeeProjectDataService.getGradleArtifactProperties(artifact)).getState();
  }

  private static List<String> gradleProperties(Artifact artifact) {
    GradleArtifactProperties state = gradleState(artifact);
    return List.of(state.getExternalProjectPath(), state.getBuildByTaskPath(), state.getCleanByTaskPath());
  }

  private String applicationXml() {
    Map<String, String> files = gradleState(myArtifacts.findArtifact(EXPLODED)).getAdditionalFiles();
    // Exactly one additional file is expected: META-INF/application.xml under the exploded output.
    assertEquals(Set.of(SHOP_PATH + "/ear/build/libs/exploded/shop-1.0.ear/META-INF/application.xml"), files.keySet());
    // Decodes the Base64 to UTF-8 text and turns platform line separators into plain newlines, so
    // the assertions hold on any platform.
    return new String(Base64.getDecoder().decode(files.values().iterator().next()), StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n");
  }
}
