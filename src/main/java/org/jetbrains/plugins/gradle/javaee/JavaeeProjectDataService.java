/*
 * Imports Java EE facets and packaging artifacts from Gradle project data into the IDE's
 * modifiable models, and removes the ones a re-import no longer produces. importData passes each
 * Gradle-owned node whose parent is a ModuleData to the subclass hook configureJavaeeModule, which
 * builds facets and artifacts with createOrReplaceFacet, prepareArtifact and the naming helpers.
 * computeOrphanData and removeData clean up: they drop stale Gradle artifacts, then remove
 * Gradle-prefixed facets that no remaining Gradle artifact references. An artifact counts as
 * Gradle-made only when its type is one of the facet type's artifact types and its name starts
 * with the Gradle system's readable name, the same prefix resolveArtifactName puts first.
 */
package org.jetbrains.plugins.gradle.javaee;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetConfiguration;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.ui.packaging.JavaeeArtifactTypeBase;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.project.ExternalEntityData;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.project.PackagingModifiableModel;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService;
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.NioPathUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.elements.ArchivePackagingElement;
import com.intellij.packaging.impl.elements.FacetBasedPackagingElement;
import com.intellij.packaging.impl.elements.ManifestFileUtil;
import com.intellij.util.PathUtilRt;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.gradle.execution.build.CachedModuleDataFinder;
import org.jetbrains.plugins.gradle.model.data.Jar;
import org.jetbrains.plugins.gradle.util.GradleConstants;
import org.jetbrains.plugins.gradle.util.GradleModuleData;

public abstract class JavaeeProjectDataService<E extends ExternalEntityData,
  FACET extends JavaeeFacet<FACET_CONFIG>,
  FACET_CONFIG extends JavaeeFacetConfiguration,
  FACET_TYPE extends JavaeeFacetType<FACET, FACET_CONFIG>>
  extends AbstractProjectDataService<E, Artifact> {
  private static final Logger LOG = Logger.getInstance(JavaeeProjectDataService.class);

  /**
   * Read once when the class loads; when true, getArtifactOutputPath ignores Gradle's archive path
   * and derives output locations from the project's default artifact output path.
   */
  private static final boolean USE_PROJECT_OUTPUT_PATH = Boolean.getBoolean("idea.gradle.artifact.use.project.output");

  /**
   * May be null: importData then imports nothing, and removeData skips facet cleanup but still
   * removes artifacts.
   */
  private final FACET_TYPE myJavaeeFacetType;

  public JavaeeProjectDataService(FACET_TYPE javaeeFacetType) {
    myJavaeeFacetType = javaeeFacetType;
  }

  /**
   * Called once for each Gradle-owned data node that sits directly under a module node; the
   * subclass creates its facets and artifacts here.
   */
  protected abstract void configureJavaeeModule(@NotNull final ModuleData moduleData,
                                                @NotNull final E data,
                                                @NotNull final IdeModifiableModelsProvider modelsProvider);

  protected abstract ArtifactType getArtifactType(boolean exploded);

  /**
   * Names returned here count as still imported; a Gradle artifact of the project being imported
   * whose name is absent is reported as an orphan by computeOrphanData, and names from ignored
   * nodes are removed by removeData.
   */
  protected abstract Collection<String> resolveArtifactNames(@NotNull ModuleData moduleData,
                                                             @NotNull E data);

  public FACET_TYPE getJavaeeFacetType() {
    return myJavaeeFacetType;
  }

  @Override
  public void importData(@NotNull final Collection<? extends DataNode<E>> toImport,
                         @Nullable final ProjectData projectData,
                         @NotNull final Project project,
                         @NotNull final IdeModifiableModelsProvider modelsProvider) {
    // Without a facet type there is nothing to configure.
    if (myJavaeeFacetType == null) {
      return;
    }
    for (DataNode<E> node : toImport) {
      final E data = node.getData();

      if (!GradleConstants.SYSTEM_ID.equals(data.getOwner())) {
        continue; // Don't process non gradle nodes
      }

      DataNode<?> parentNode = node.getParent();
      if (parentNode == null) {
        continue;
      }

      Object parentNodeData = parentNode.getData();
      // Nodes that are not direct children of a module node have no module to attach a facet to
      // and are skipped.
      if (!(parentNodeData instanceof ModuleData moduleData)) {
        continue;
      }

      configureJavaeeModule(moduleData, data, modelsProvider);
    }
  }


  @NotNull
  @Override
  public Computable<Collection<Artifact>> computeOrphanData(@NotNull final Collection<? extends DataNode<E>> toImport,
                                                            @NotNull final ProjectData projectData,
                                                            @NotNull final Project project,
                                                            @NotNull final IdeModifiableModelsProvider modelsProvider) {
    // All work is deferred until the platform computes the result. Without the properties provider
    // no artifact's Gradle state can be read, so nothing is reported as orphan.
    return () -> {
      final GradleArtifactPropertiesProvider artifactPropertiesProvider = GradleArtifactPropertiesProvider.getInstance();
      if (artifactPropertiesProvider == null) {
        return Collections.emptyList();
      }

      final List<Artifact> orphanArtifacts = new SmartList<>();
      AbstractExternalSystemSettings<?, ?, ?> settings = ExternalSystemApiUtil.getSettings(project, projectData.getOwner());
      // Root paths of every Gradle project currently linked to the IDE project; an artifact
      // pointing elsewhere belongs to an unlinked project.
      final List<String> linkedProjectsPaths = ContainerUtil.map(settings.getLinkedProjectsSettings(),
                                                                 linkedProjectSettings -> linkedProjectSettings.getExternalProjectPath());
      final List<String> importedArtifacts = resolveArtifactNames(toImport);
      final ModifiableArtifactModel artifactModel = modelsProvider.getModifiableModel(PackagingModifiableModel.class).getModifiableArtifactModel();
      for (Artifact artifact : artifactModel.getAllArtifactsIncludingInvalid()) {
        if (!isGradleJeeArtifact(artifact, myJavaeeFacetType)) {
          continue;
        }

        ArtifactProperties<?> artifactProperties = artifact.getProperties(artifactPropertiesProvider);
        Object state = artifactProperties == null ? null : artifactProperties.getState();
        if (!(state instanceof GradleArtifactProperties gradleArtifactProperties)) {
          continue;
        }

        final String externalProjectPath = gradleArtifactProperties.getExternalProjectPath();
        // An artifact is an orphan if its project is no longer linked, or if it belongs to the
        // project being imported but the current nodes no longer yield its name. Artifacts of
        // other linked projects are kept, so importing one project never removes another's
        // artifacts.
        if (!linkedProjectsPaths.contains(externalProjectPath)
            || (projectData.getLinkedExternalProjectPath().equals(externalProjectPath)
                && !importedArtifacts.contains(artifact.getName()))) {
          orphanArtifacts.add(artifact);
        }
      }
      return orphanArtifacts;
    };
  }

  @Override
  public void removeData(@NotNull final Computable<? extends Collection<? extends Artifact>> toRemove,
                         @NotNull final Collection<? extends DataNode<E>> toIgnore,
                         @NotNull final ProjectData projectData,
                         @NotNull final Project project,
                         @NotNull final IdeModifiableModelsProvider modelsProvider) {
    // Artifacts produced by ignored nodes are removed as well, after the orphans.
    final List<String> ignoredArtifacts = resolveArtifactNames(toIgnore);
    final List<Artifact> artifactsToRemove = new SmartList<>();
    // The deferred orphan list is computed once here, before any artifact is removed from the
    // model.
    artifactsToRemove.addAll(toRemove.compute());
    ModifiableArtifactModel artifactModel = modelsProvider.getModifiableModel(PackagingModifiableModel.class).getModifiableArtifactModel();
    for (Artifact artifact : artifactsToRemove) {
      LOG.debug("Artifact '" + artifact.getName() + "' will be removed by " + getClass().getSimpleName());
      artifactModel.removeArtifact(artifact);
    }

    // The list is rebuilt after the orphans are gone, so only remaining Gradle artifacts, invalid
    // ones included, are matched against ignored names.
    for (Artifact artifact : getArtifactList(artifactModel, myJavaeeFacetType)) {
      if (ignoredArtifacts.contains(artifact.getName())) {
        LOG.debug("Ignored Artifact '" + artifact.getName() + "' will be removed by " + getClass().getSimpleName());
        artifactModel.removeArtifact(artifact);
      }
    }

    if (myJavaeeFacetType != null) {
      final List<JavaeeFacet> orphanFacets = new SmartList<>();
      // Only facets named with this prefix are considered Gradle-made; facets with other names are
      // never removed here.
      final String gradleFacetNamePrefix = getFacetNamePrefix(myJavaeeFacetType);
      // Lazy so the artifact model is scanned only when a Gradle-prefixed facet exists, then
      // reused for every facet. It is built after the removals above, so removed artifacts no
      // longer count as using a facet.
      final NotNullLazyValue<List<? extends Artifact>> gradleArtifactsFinder =
        NotNullLazyValue.lazy(new GradleArtifactsFinder(artifactModel, myJavaeeFacetType));
      // Limits facet cleanup to modules whose external root project path equals the project being
      // imported.
      List<com.intellij.openapi.module.Module> modules =
        ContainerUtil.filter(modelsProvider.getModules(),
                             module -> projectData.getLinkedExternalProjectPath()
                               .equals(ExternalSystemApiUtil.getExternalRootProjectPath(module)));

      final PackagingElementResolvingContext context =
        modelsProvider.getModifiableModel(PackagingModifiableModel.class).getPackagingElementResolvingContext();
      for (com.intellij.openapi.module.Module module : modules) {
        for (JavaeeFacet javaeeFacet : context.getFacetsProvider().getFacetsByType(module, myJavaeeFacetType.getId())) {
          if (javaeeFacet.getName().startsWith(gradleFacetNamePrefix)) {
            boolean used = false;
            for (Artifact artifact : gradleArtifactsFinder.getValue()) {
              // A facet counts as used as soon as one Gradle artifact contains a packaging element
              // resolving to it.
              if (isUsedIn(javaeeFacet, artifact, context)) {
                used = true;
                break;
              }
            }
            if (!used) {
              orphanFacets.add(javaeeFacet);
            }
          }
        }
      }

      // Facets are collected first and removed after the whole scan.
      for (JavaeeFacet orphanFacet : orphanFacets) {
        // Disposed facets have no live module to remove them from.
        if (orphanFacet.isDisposed()) {
          continue;
        }
        final com.intellij.openapi.module.Module orphanFacetModule = orphanFacet.getModule();
        final ModifiableFacetModel modifiableFacetModel = modelsProvider.getModifiableFacetModel(orphanFacetModule);
        LOG.debug("Facet '" + orphanFacet.getName() + "' will be removed by " + getClass().getSimpleName());
        modifiableFacetModel.removeFacet(orphanFacet);
      }
    }
  }

  /**
   * Removes the first facet of this type with the same name, then adds a new one with default
   * configuration marked as coming from Gradle, so settings of the old facet are not carried over.
   */
  protected FACET createOrReplaceFacet(final ModifiableFacetModel facetModel,
                                       final com.intellij.openapi.module.Module module,
                                       final String facetName,
                                       final FACET_TYPE javaeeFacetType) {
    final Collection<FACET> facets = facetModel.getFacetsByType(javaeeFacetType.getId());
    for (final FACET facet : facets) {
      if (facetName.equals(facet.getName())) {
        facetModel.removeFacet(facet);
        break;
      }
    }
    final FACET facet =
      javaeeFacetType.createFacet(module, facetName, javaeeFacetType.createDefaultConfiguration(), null);
    facetModel.addFacet(facet, ExternalSystemApiUtil.toExternalSource(GradleConstants.SYSTEM_ID));
    return facet;
  }

  /**
   * Yields the facet type's presentable name, a space, and the Gradle system's readable name;
   * removeData uses it to recognise Gradle-made facets.
   */
  protected String getFacetNamePrefix(@NotNull final FacetType<?, ?> facetType) {
    return facetType.getPresentableName() + " " + GradleConstants.SYSTEM_ID.getReadableName();
  }

  /**
   * Returns an artifact with an empty root, Gradle task paths and an output path, ready for the
   * caller to fill. An existing artifact of that name is reused only if it has the same type and
   * an external source; otherwise it is replaced.
   */
  @NotNull
  protected ModifiableArtifact prepareArtifact(@NotNull final IdeModifiableModelsProvider modelsProvider,
                                               @NotNull final com.intellij.openapi.module.Module module,
                                               @NotNull final String artifactName,
                                               @NotNull final Jar jar,
                                               @NotNull final ArtifactType artifactType) {
    final ModifiableArtifactModel artifactModel = modelsProvider.getModifiableModel(PackagingModifiableModel.class).getModifiableArtifactModel();
    final ModifiableArtifact modifiableArtifact;

    Artifact artifact = artifactModel.findArtifact(artifactName);
    CompositePackagingElement packagingElement;
    // A same-named artifact of another type, or one created by hand without an external source, is
    // removed and created anew.
    if (artifact == null || !artifact.getArtifactType().equals(artifactType) || artifact.getExternalSource() == null) {
      if (artifact != null) {
        artifactModel.removeArtifact(artifact);
      }
      modifiableArtifact =
        artifactModel.addArtifact(artifactName,
                                  artifactType,
                                  artifactType.createRootElement(artifactName),
                                  ExternalSystemApiUtil.toExternalSource(GradleConstants.SYSTEM_ID));

      packagingElement = modifiableArtifact.getRootElement();
    }
    else {
      modifiableArtifact = artifactModel.getOrCreateModifiableArtifact(artifact);

      packagingElement = modifiableArtifact.getRootElement();
      // A reused artifact keeps its identity but loses its old contents, which the caller adds
      // back.
      packagingElement.removeAllChildren();
    }

    // Makes the archive file produced by the artifact carry the Gradle jar's name.
    if (packagingElement instanceof ArchivePackagingElement archivePackagingElement) {
      archivePackagingElement.rename(jar.getName());
    }

    boolean exploded = false;
    // Exploded only for Java EE artifact types that are not archives; any other type is treated as
    // packed.
    if (artifactType instanceof JavaeeArtifactTypeBase) {
      exploded = !((JavaeeArtifactTypeBase)artifactType).isArchive();
    }

    final GradleArtifactPropertiesProvider artifactPropertiesProvider = GradleArtifactPropertiesProvider.getInstance();
    if (artifactPropertiesProvider != null) {
      GradleArtifactProperties artifactProperties = new GradleArtifactProperties();
      artifactProperties.setExternalProjectPath(ExternalSystemApiUtil.getExternalRootProjectPath(module));
      // Build and clean tasks are resolved against the module's Gradle path; for example, if
      // getArtifactTaskName returns "war", the clean task name becomes "cleanWar" before the path
      // is added.
      artifactProperties.setBuildByTaskPath(buildFullTaskPath(module, getArtifactTaskName(exploded)));
      artifactProperties.setCleanByTaskPath(buildFullTaskPath(module, "clean" + StringUtil.capitalize(getArtifactTaskName(exploded))));
      modifiableArtifact.setProperties(artifactPropertiesProvider, artifactProperties);
    }
    final String outputPath = getArtifactOutputPath(artifactName, module, jar, exploded);
    // With no derivable output path the artifact keeps the output path the model gave it, and no
    // manifest is added.
    if (outputPath != null) {
      modifiableArtifact.setOutputPath(outputPath);
      // Only exploded artifacts get the manifest copied in; a packed archive is produced by Gradle
      // with its own.
      if (exploded) {
        addManifest(modifiableArtifact, outputPath, jar);
      }
    }
    return modifiableArtifact;
  }

  /**
   * Falls back to the bare task name, with a warning, when the module has no Gradle module data,
   * so the result may not be a full task path.
   */
  protected static String buildFullTaskPath(com.intellij.openapi.module.Module module, String taskName) {
    GradleModuleData gradleModuleData = CachedModuleDataFinder.getGradleModuleData(module);
    if (gradleModuleData == null) {
      LOG.warn("Failed to find Gradle module data for module [" + module.getName() + "]");
      return taskName;
    }
    return gradleModuleData.getTaskPath(taskName, true);
  }

  protected abstract String getArtifactTaskName(boolean exploded);

  /**
   * Example of the Gradle branch: archive /p/build/libs/app.war gives /p/build/libs when packed
   * and /p/build/libs/exploded/app.war when exploded. In the default branch, a default path whose
   * parent is /p/out/artifacts with module app_main gives /p/out/artifacts/app, plus
   * /exploded/<jar name> when exploded. Returns null when the default path or its parent is
   * missing.
   */
  @Nullable
  protected String getArtifactOutputPath(final String artifactName, final com.intellij.openapi.module.Module module,
                                         final Jar jar, final boolean exploded) {
    final Path archivePath = jar.getJarArchivePath();
    if (archivePath == null || USE_PROJECT_OUTPUT_PATH) {
      final String defaultArtifactOutputPath = ArtifactUtil.getDefaultArtifactOutputPath(artifactName, module.getProject());
      if (defaultArtifactOutputPath != null) {
        final File outputFile = new File(defaultArtifactOutputPath).getParentFile();
        if (outputFile != null) {
          // The module directory is appended only if the parent is not already named after the
          // module; the "_main" suffix is trimmed so main source sets share the plain module's
          // directory.
          String outputPath = outputFile.getName().equals(module.getName())
                              ? outputFile.getPath()
                              : outputFile.getPath() + '/' + StringUtil.trimEnd(module.getName(), "_main");
          if (exploded) {
            outputPath += "/exploded/" + jar.getName();
          }
          return FileUtil.toSystemIndependentName(FileUtil.toCanonicalPath(outputPath));
        }
      }
    }
    else {
      Path archiveOutputPath = exploded
                               ? archivePath.getParent().resolve("exploded/" + archivePath.getFileName().toString())
                               : archivePath.getParent();
      return FileUtil.toSystemIndependentName(NioPathUtil.toCanonicalPath(archiveOutputPath));
    }
    return null;
  }

  /**
   * Does nothing when Gradle sent no manifest or the artifact has no Gradle properties. Must run
   * after the output path is set, because the copied file lies under that path.
   */
  protected void addManifest(@NotNull final ModifiableArtifact modifiableArtifact,
                             @NotNull final String outputPath,
                             @NotNull final Jar jar) {
    if (jar.getManifestContent() == null) {
      return;
    }
    ArtifactProperties<GradleArtifactProperties> artifactProperties = getGradleArtifactProperties(modifiableArtifact);
    if (artifactProperties == null) {
      return;
    }
    final GradleArtifactProperties artifactPropertiesState = artifactProperties.getState();
    // getGradleArtifactProperties returned these properties only after checking their state is
    // GradleArtifactProperties, so the state is present.
    assert artifactPropertiesState != null;

    // The manifest text is kept in the artifact properties as Base64 of its UTF-8 bytes.
    artifactPropertiesState.setManifest(
      Base64.getEncoder().encodeToString(jar.getManifestContent().getBytes(StandardCharsets.UTF_8)));
    modifiableArtifact.setProperties(Objects.requireNonNull(GradleArtifactPropertiesProvider.getInstance()),
                                     artifactProperties);

    // The copy source is inside the artifact's own output directory, and it is placed in the
    // root's META-INF directory under the manifest file name.
    final String manifestPath = FileUtil.toSystemIndependentName(outputPath + "/META-INF/MANIFEST.MF");
    PackagingElementFactory.getInstance().addFileCopy(modifiableArtifact.getRootElement(),
                                                      ManifestFileUtil.MANIFEST_DIR_NAME,
                                                      manifestPath,
                                                      ManifestFileUtil.MANIFEST_FILE_NAME,
                                                      true);
  }

  /**
   * Example: group com.acme and archive web/app.war give "<readable name> : com.acme :
   * web_app.war", and the exploded variant adds " (exploded)". The readable-name prefix is what
   * isGradleJeeArtifact checks, so names built elsewhere without it are not cleaned up.
   */
  protected String resolveArtifactName(@NotNull final ModuleData moduleData, @NotNull final String archiveName, final boolean exploded) {
    final String artifactNamePrefix = GradleConstants.SYSTEM_ID.getReadableName();
    final StringBuilder buf = new StringBuilder(artifactNamePrefix);
    if (!StringUtil.isEmpty(moduleData.getGroup())) {
      buf.append(" : ").append(moduleData.getGroup());
    }
    final String artifactName = adjustName(buf.toString(), archiveName);
    return exploded ? artifactName + " (exploded)" : artifactName;
  }

  @NotNull
  protected String formatModuleArchiveFileName(@NotNull final ModuleData moduleData) {
    final StringBuilder buf = new StringBuilder();
    if (!StringUtil.isEmpty(moduleData.getGroup())) {
      buf.append(moduleData.getGroup()).append('-');
    }

    buf.append(StringUtil.trimEnd(moduleData.getExternalName(), ":main"));

    if (!StringUtil.isEmpty(moduleData.getVersion()) && !"unspecified".equals(moduleData.getVersion())) {
      buf.append('-').append(moduleData.getVersion());
    }

    return PathUtilRt.suggestFileName(buf.append(".jar").toString(), true, true);
  }

  /**
   * Slashes anywhere in the result, the prefix included, become underscores; an empty or null
   * archive name adds nothing.
   */
  protected String adjustName(@NotNull final String namePrefix, @Nullable final String archiveName) {
    return (namePrefix + (StringUtil.isEmpty(archiveName) ? "" : " : " + archiveName)).replace('/', '_');
  }

  @Nullable
  public static ArtifactProperties<GradleArtifactProperties> getGradleArtifactProperties(@NotNull Artifact artifact) {
    GradleArtifactPropertiesProvider artifactPropertiesProvider = GradleArtifactPropertiesProvider.getInstance();
    if (artifactPropertiesProvider == null) {
      return null;
    }
    ArtifactProperties<?> artifactProperties = artifact.getProperties(artifactPropertiesProvider);
    if (artifactProperties != null && artifactProperties.getState() instanceof GradleArtifactProperties) {
      //noinspection unchecked
      return (ArtifactProperties<GradleArtifactProperties>)artifactProperties;
    }
    return null;
  }

  /**
   * Walks the artifact's packaging elements and stops at the first facet-based element that
   * resolves to the given facet. The Ref carries the answer out of the lambda, and returning false
   * ends the walk early.
   */
  private static boolean isUsedIn(@NotNull final JavaeeFacet javaeeFacet, @NotNull final Artifact artifact,
                                  @NotNull final PackagingElementResolvingContext context) {
    final Ref<Boolean> result = Ref.create(Boolean.FALSE);

    ArtifactUtil.processPackagingElements(artifact, null, packagingElement -> {
      if (packagingElement instanceof FacetBasedPackagingElement) {
        final Facet<?> facet = ((FacetBasedPackagingElement)packagingElement).findFacet(context);
        if (javaeeFacet.equals(facet)) {
          result.set(Boolean.TRUE);
          return false;
        }
      }
      return true;
    }, context, true);
    return result.get();
  }

  @NotNull
  private List<String> resolveArtifactNames(@NotNull final Collection<? extends DataNode<E>> nodes) {
    final List<String> artifacts = new SmartList<>();
    for (DataNode<E> node : nodes) {
      final E data = node.getData();

      if (!GradleConstants.SYSTEM_ID.equals(data.getOwner())) {
        continue; // Don't process non gradle nodes
      }

      DataNode<?> parentNode = node.getParent();
      if (parentNode == null) {
        continue;
      }

      Object parentNodeData = parentNode.getData();
      if (!(parentNodeData instanceof ModuleData)) {
        continue;
      }

      artifacts.addAll(resolveArtifactNames((ModuleData)parentNodeData, data));
    }
    return artifacts;
  }

  /**
   * True when the artifact's type matches any of the facet type's artifact types and its name
   * starts with the Gradle readable name; the loop checks every type without stopping early, which
   * gives the same result.
   */
  private static boolean isGradleJeeArtifact(@NotNull final Artifact artifact,
                                             @NotNull final JavaeeFacetType<? extends JavaeeFacet, ? extends JavaeeFacetConfiguration> javaeeFacetType) {
    boolean isOurType = false;
    for (ArtifactType artifactType : javaeeFacetType.getArtifactTypes()) {
      isOurType = isOurType || artifact.getArtifactType().equals(artifactType);
    }
    return isOurType
           && artifact.getName().startsWith(GradleConstants.SYSTEM_ID.getReadableName());
  }

  @NotNull
  private static List<Artifact> getArtifactList(final ModifiableArtifactModel artifactModel,
                                                final JavaeeFacetType<? extends JavaeeFacet, ? extends JavaeeFacetConfiguration> javaeeFacetType) {
    final List<Artifact> artifacts = new SmartList<>();
    for (Artifact artifact : artifactModel.getAllArtifactsIncludingInvalid()) {
      if (isGradleJeeArtifact(artifact, javaeeFacetType)) {
        artifacts.add(artifact);
      }
    }
    return artifacts;
  }

  /**
   * Adapts getArtifactList to a Supplier so removeData can wrap it in a lazy value; each call of
   * get scans the model again.
   */
  private static final class GradleArtifactsFinder implements Supplier<List<? extends Artifact>> {

    private final ModifiableArtifactModel myArtifactModel;
    private final JavaeeFacetType<? extends JavaeeFacet, ? extends JavaeeFacetConfiguration> myJavaeeFacetType;

    GradleArtifactsFinder(final ModifiableArtifactModel artifactModel,
                          final JavaeeFacetType<? extends JavaeeFacet, ? extends JavaeeFacetConfiguration> javaeeFacetType) {
      myArtifactModel = artifactModel;
      myJavaeeFacetType = javaeeFacetType;
    }

    @Override
    public @NotNull List<? extends Artifact> get() {
      return getArtifactList(myArtifactModel, myJavaeeFacetType);
    }
  }
}
