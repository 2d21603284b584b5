/*
 * For each EAR that a Gradle module declares, rebuilds a Java EE application facet plus an
 * exploded and an archive artifact. configureJavaeeModule first drops facets carrying this
 * service's name prefix. For each EAR it then creates a facet and an exploded artifact, filling
 * the artifact with the application directory, extra resources, deploy dependencies and earlib
 * dependencies. Deploy module dependencies queue ApplicationXmlAppender callbacks through link.
 * configureDescriptor then runs those callbacks over the EAR's descriptor text and stores the
 * result as an additional file in the exploded artifact's Gradle properties. Last, an archive
 * artifact wrapping the exploded one is prepared.
 */
package org.jetbrains.plugins.gradle.javaee;

import com.intellij.facet.ModifiableFacetModel;
import com.intellij.framework.FrameworkType;
import com.intellij.framework.detection.DetectionExcludesConfiguration;
import com.intellij.framework.detection.impl.FrameworkDetectionUtil;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetConfiguration;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.javaee.application.model.xml.application.JavaeeApplication;
import com.intellij.javaee.application.model.xml.application.JavaeeModule;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.project.DependencyData;
import com.intellij.openapi.externalSystem.model.project.ExternalSystemSourceType;
import com.intellij.openapi.externalSystem.model.project.LibraryData;
import com.intellij.openapi.externalSystem.model.project.LibraryDependencyData;
import com.intellij.openapi.externalSystem.model.project.LibraryPathType;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ModuleDependencyData;
import com.intellij.openapi.externalSystem.project.PackagingModifiableModel;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.util.Order;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.GenericDomValue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.gradle.model.data.Ear;
import org.jetbrains.plugins.gradle.model.data.EarConfigurationModelData;
import org.jetbrains.plugins.gradle.model.data.EarResource;

@Order(value = 1000)
final class EarModuleGradleDataService
  extends JavaeeProjectDataService<EarConfigurationModelData, JavaeeApplicationFacet, JavaeeApplicationFacetConfiguration, JavaeeApplicationFacetType> {

  @SuppressWarnings("unused")
  EarModuleGradleDataService() {
    super(JavaeeApplicationFacetType.getInstance());
  }

  @NotNull
  @Override
  public Key<EarConfigurationModelData> getTargetDataKey() {
    return EarConfigurationModelData.KEY;
  }

  /**
   * Does nothing when no IDE module matches the Gradle module or the project excludes this facet's
   * framework from detection. The order matters: the facet exists before its resources go into the
   * exploded artifact, and appenders are complete before configureDescriptor runs.
   */
  @Override
  protected void configureJavaeeModule( @NotNull ModuleData moduleData, @NotNull EarConfigurationModelData javaeeData,
                                        @NotNull IdeModifiableModelsProvider modelsProvider ) {
    Module module = modelsProvider.findIdeModule( moduleData );
    if( module != null ) {
      Project project = module.getProject();
      if( !isFacetDetectionDisabled( project ) ) {
        JavaeeApplicationFacetType javaeeFacetType = getJavaeeFacetType();
        String facetNamePrefix = getFacetNamePrefix( javaeeFacetType );
        ModifiableFacetModel facetModel = modelsProvider.getModifiableFacetModel( module );
        Collection<JavaeeApplicationFacet> javaeeApplicationFacets = facetModel.getFacetsByType( javaeeFacetType.getId() );
        // Only facets whose names start with the prefix are removed, so facets with other names
        // survive a reimport.
        for( JavaeeApplicationFacet facet : javaeeApplicationFacets ) {
          if( facet.getName().startsWith( facetNamePrefix ) ) {
            facetModel.removeFacet( facet );
          }
        }
        for( Ear ear : javaeeData.getArtifacts() ) {
          List<ApplicationXmlAppender> appenders = new ArrayList<>();
          String facetName = adjustName( facetNamePrefix, ear.getName() );
          JavaeeApplicationFacet javaeeApplicationFacet = createOrReplaceFacet( facetModel, module, facetName, javaeeFacetType );

          // The same exploded name comes from resolveArtifactNames, so both methods must keep
          // agreeing on the name format.
          String explodedArtifactName = resolveArtifactName( moduleData, ear.getName(), true );
          ModifiableArtifact explodedArtifact = prepareArtifact( modelsProvider,
                                                                 module,
                                                                 explodedArtifactName,
                                                                 ear,
                                                                 javaeeFacetType.getExplodedArtifactType() );
          CompositePackagingElement<?> rootElement = explodedArtifact.getRootElement();
          rootElement.addOrFindChild( JavaeeArtifactUtil.getInstance().createFacetResourcesElement( javaeeApplicationFacet ) );

          PackagingElementFactory packagingElementFactory = PackagingElementFactory.getInstance();
          String appDirName = ear.getAppDirName();
          // A relative application directory is resolved against the linked Gradle project path,
          // e.g. "src/main/application" becomes "<projectPath>/src/main/application".
          if( !new File( appDirName ).isAbsolute() ) {
            appDirName = moduleData.getLinkedExternalProjectPath() + '/' + appDirName;
          }
          String appDirPath = FileUtil.toSystemIndependentName( appDirName );
          // Copies the contents of the application directory into the artifact root.
          rootElement.addOrFindChild( packagingElementFactory.createDirectoryCopyWithParentDirectories( appDirPath, "/" ) );
          for( EarResource resource : ear.getResources() ) {
            // Directories and missing paths are skipped. Files already under the application
            // directory are skipped because the directory copy above includes them.
            if( Files.isRegularFile( resource.getFilePath() ) ) {
              String filePath = FileUtil.toSystemIndependentName( resource.getFilePath().toString() );
              if( !FileUtil.isAncestor( appDirPath, filePath, true ) ) {
                // Places the file under the resource's EAR directory, named after the last segment
                // of its relative path.
                rootElement.addOrFindChild( packagingElementFactory.createFileCopyWithParentDirectories( filePath,
                                                                                                         resource.getEarDirectory(),
                                                                                                         new File( resource.getRelativePath() ).getName() ) );
              }
            }
          }

          for( DependencyData dependencyData : javaeeData.getDeployDependencies() ) {
            if( dependencyData instanceof ModuleDependencyData ) {
              ModuleData moduleDependencyData = (ModuleData) dependencyData.getTarget();
              boolean isWeb = false;
              String moduleArchiveName = null;
              Collection<String> dependencyArtifacts = ( (ModuleDependencyData) dependencyData ).getModuleDependencyArtifacts();
              if( dependencyArtifacts != null ) {
                // The first path with a war extension wins and ends the scan; otherwise the last
                // path gives a ".jar" name. For example ["a/core.jar", "b/shop.war"] gives isWeb
                // true and "shop.war", while ["x/util.zip"] gives "util.jar".
                for( String path : dependencyArtifacts ) {
                  if( FileUtilRt.extensionEquals( path, "war" ) || FileUtilRt.extensionEquals( path, "WAR" ) ) {
                    isWeb = true;
                    moduleArchiveName = FileUtilRt.getNameWithoutExtension( new File( path ).getName() ) + ".war";
                    break;
                  }
                  else {
                    moduleArchiveName = FileUtilRt.getNameWithoutExtension( new File( path ).getName() ) + ".jar";
                  }
                }
              }
              // Falls back to the module's own archive file name when the dependency lists no
              // artifacts.
              if( moduleArchiveName == null ) {
                moduleArchiveName = formatModuleArchiveFileName( moduleDependencyData );
              }
              Artifact webArtifactCandidate = null;
              // Searches the exploded WAR artifacts: an exact name match ends the search,
              // otherwise the last artifact whose name starts with the module's prefix is kept.
              if( isWeb ) {
                String webArtifactNamePrefix = resolveArtifactName( moduleDependencyData, "", true );
                String webArtifactName = resolveArtifactName( moduleDependencyData, moduleArchiveName, true );
                ModifiableArtifactModel artifactModel = modelsProvider.getModifiableModel( PackagingModifiableModel.class )
                  .getModifiableArtifactModel();
                for( Artifact artifact : artifactModel.getArtifactsByType( ExplodedWarArtifactType.getInstance() ) ) {
                  if( webArtifactName.equals( artifact.getName() ) ) {
                    webArtifactCandidate = artifact;
                    break;
                  }
                  else if( artifact.getName().startsWith( webArtifactNamePrefix ) ) {
                    webArtifactCandidate = artifact;
                  }
                }
              }
              if( webArtifactCandidate == null ) {
                // A dependency without an IDE module is skipped entirely, including link below, so
                // it gets no application.xml entry.
                Module depModule = modelsProvider.findIdeModule( moduleDependencyData );
                if( depModule == null ) continue;
                // A plain directory named like the archive, since this is the exploded layout; it
                // holds the module's compile output and, if one is set, its resource output.
                CompositePackagingElement<?> moduleArchive = packagingElementFactory.createDirectory( moduleArchiveName );
                moduleArchive.addOrFindChild( packagingElementFactory.createModuleOutput( depModule ) );
                String moduleResourceOutputDir = moduleDependencyData.getCompileOutputPath( ExternalSystemSourceType.RESOURCE );
                if( StringUtil.isNotEmpty(moduleResourceOutputDir) ) {
                  moduleArchive.addOrFindChild( packagingElementFactory.createDirectoryCopyWithParentDirectories( moduleResourceOutputDir, "/" ));
                }
                rootElement.addOrFindChild( moduleArchive );
              }
              else {
                // Reuses the existing exploded WAR by nesting it under a directory with the
                // archive name.
                PackagingElement<?> artifactElement = packagingElementFactory.createArtifactElement( webArtifactCandidate,
                                                                                                     module.getProject() );
                CompositePackagingElement<?> moduleArchive = packagingElementFactory.createDirectory( moduleArchiveName );
                moduleArchive.addOrFindChild( artifactElement );
                rootElement.addOrFindChild( moduleArchive );
              }
              // Only queues the application.xml entry; it is applied later, when
              // configureDescriptor parses the descriptor.
              link( moduleArchiveName, isWeb, appenders );
            }
            else if( dependencyData instanceof LibraryDependencyData ) {
              LibraryData libraryData = ( (LibraryDependencyData) dependencyData ).getTarget();
              Set<String> libraryDataPaths = libraryData.getPaths( LibraryPathType.BINARY );
              for( String libraryDataPath : libraryDataPaths ) {
                // Library binaries are copied straight to the EAR root with no rename passed.
                rootElement.addOrFindChild( packagingElementFactory.createFileCopy( libraryDataPath, null ) );
              }
            }
          }
          // Unlike deploy dependencies, earlib modules become real archives inside the lib
          // directory and add no application.xml entry.
          for( DependencyData dependencyData : javaeeData.getEarlibDependencies() ) {
            if( dependencyData instanceof ModuleDependencyData ) {
              ModuleData moduleDependencyData = (ModuleData) dependencyData.getTarget();
              Module depModule = modelsProvider.findIdeModule( moduleDependencyData );
              if( depModule == null ) continue;
              String moduleArchiveName = formatModuleArchiveFileName( moduleDependencyData );
              CompositePackagingElement<?> moduleArchive = packagingElementFactory.createArchive( moduleArchiveName );
              moduleArchive.addOrFindChild( packagingElementFactory.createModuleOutput( depModule ) );
              String moduleResourceOutputDir = moduleDependencyData.getCompileOutputPath( ExternalSystemSourceType.RESOURCE );
              if( StringUtil.isNotEmpty( moduleResourceOutputDir ) ) {
                moduleArchive.addOrFindChild( packagingElementFactory.createDirectoryCopyWithParentDirectories( moduleResourceOutputDir, "/" ) );
              }
              // getOrCreateDirectory reuses the lib directory element, so every dependency lands
              // in one shared directory.
              packagingElementFactory.getOrCreateDirectory( rootElement, ear.getLibDirName() ).addOrFindChild( moduleArchive );
            }
            else if( dependencyData instanceof LibraryDependencyData ) {
              LibraryData libraryData = ( (LibraryDependencyData) dependencyData ).getTarget();
              Set<String> libraryDataPaths = libraryData.getPaths( LibraryPathType.BINARY );
              for( String libraryDataPath : libraryDataPaths ) {
                packagingElementFactory.getOrCreateDirectory( rootElement, ear.getLibDirName() ).addOrFindChild(
                  packagingElementFactory.createFileCopy( libraryDataPath, null ) );
              }
            }
          }

          // Must come after the deploy loop, which is what fills appenders.
          configureDescriptor( moduleData, module, ear, appenders, explodedArtifact, javaeeApplicationFacet );

          String artifactName = resolveArtifactName( moduleData, ear.getName(), false );
          ModifiableArtifact archiveArtifact = prepareArtifact( modelsProvider,
                                                                module,
                                                                artifactName,
                                                                ear,
                                                                javaeeFacetType.getArchiveArtifactType() );
          // The archive artifact holds the exploded artifact as one element, so its contents
          // follow the exploded layout built above.
          PackagingElement<?> artifactElement = PackagingElementFactory.getInstance()
            .createArtifactElement( explodedArtifact, module.getProject() );
          archiveArtifact.getRootElement().addOrFindChild( artifactElement );
        }
      }
    }
  }

  /**
   * Returns early when the exploded artifact has no Gradle properties or the facet has no
   * application descriptor. The descriptor path is the artifact output path, or
   * "<projectPath>/build" when that is null, plus "/META-INF/application.xml". For example, output
   * "/out/app" gives "/out/app/META-INF/application.xml".
   */
  private static void configureDescriptor( @NotNull ModuleData moduleData, Module module, Ear ear, List<ApplicationXmlAppender> appenders,
                                           ModifiableArtifact explodedArtifact, JavaeeApplicationFacet javaeeApplicationFacet ) {
    ArtifactProperties<GradleArtifactProperties> artifactProperties = getGradleArtifactProperties( explodedArtifact );
    if( artifactProperties == null ) {
      return;
    }
    String descriptorPath = ObjectUtils.chooseNotNull( explodedArtifact.getOutputPath(),
                                                       moduleData.getLinkedExternalProjectPath() +
                                                       "/build" ) + "/META-INF/application.xml";

    Application application = ApplicationManager.getApplication();
    //noinspection Convert2Lambda
    application.invokeAndWait( new Runnable() {
      @Override
      public void run() {
        javaeeApplicationFacet.getDescriptorsContainer().getConfiguration().replaceConfigFile(
          DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA,
          VfsUtilCore.pathToUrl( descriptorPath ) );
      }
    } );

    Project project = module.getProject();
    GradleArtifactProperties gradleArtifactProperties = artifactProperties.getState();
    ConfigFile descriptor = javaeeApplicationFacet.getApplicationDescriptor();
    if( descriptor == null ) {
      return;
    }
    String deploymentDescriptor = ear.getDeploymentDescriptor();
    // Normalizes line separators to "\n" before the text is parsed.
    String fileText = StringUtil.convertLineSeparators( deploymentDescriptor );

    ReadAction.runBlocking( () -> {
      // Parses the EAR's descriptor text into an in-memory XML file; nothing is read from or
      // written to disk here.
      PsiFile psiFile = PsiFileFactory.getInstance( project ).createFileFromText( "application.xml", StdFileTypes.XML, fileText );
      JavaeeApplication root = JamCommonUtil.getRootElement( psiFile, JavaeeApplication.class );
      // If the text has no application root element, nothing is stored and the artifact properties
      // stay as they were.
      if( root != null ) {
        for( ApplicationXmlAppender appender : appenders ) {
          appender.append( root );
        }
        CodeStyleManager.getInstance( project ).reformat( psiFile );
        HashMap<String, String> files = new HashMap<>();
        // Converts line endings back to the platform separator, then stores the text as Base64 of
        // its UTF-8 bytes, keyed by descriptor path. The new map replaces any earlier additional
        // files.
        String text = StringUtil.convertLineSeparators( psiFile.getText(), System.lineSeparator() );
        files.put( descriptorPath, Base64.getEncoder().encodeToString( text.getBytes( StandardCharsets.UTF_8 ) ) );
        gradleArtifactProperties.setAdditionalFiles( files );
        explodedArtifact.setProperties( Objects.requireNonNull( GradleArtifactPropertiesProvider.getInstance() ), artifactProperties );
      }
    } );
  }

  /**
   * Adds a module entry unless one with the same URI already exists. Web archives are compared and
   * set through web-uri; all other archives go through the ejb element. For web modules the
   * context root is the archive name without extension, e.g. "shop.war" gives web-uri "shop.war"
   * and context-root "shop".
   */
  private static void link( String archiveName, boolean isWeb, List<ApplicationXmlAppender> appenders ) {
    appenders.add( new ApplicationXmlAppender() {
      @Override
      public void append( @NotNull JavaeeApplication root ) {
        for( JavaeeModule module : root.getModules() ) {
          String uri = isWeb ? module.getWeb().getWebUri().getValue() : module.getEjb().getValue();
          if( uri != null && uri.equals( archiveName ) ) {
            return;
          }
        }
        JavaeeModule module = root.addModule();
        GenericDomValue<String> uri = isWeb ? module.getWeb().getWebUri() : module.getEjb();
        uri.setValue( archiveName );
        if( isWeb ) {
          module.getWeb().getContextRoot().setValue( FileUtilRt.getNameWithoutExtension( archiveName ) );
        }
      }
    } );
  }

  @Override
  protected ArtifactType getArtifactType( boolean exploded ) {
    // Chooses the exploded or packed EAR artifact type.
    return exploded? JavaeeArtifactUtil.getInstance().getExplodedEarArtifactType() : JavaeeArtifactUtil.getInstance().getEarArtifactType();
  }

  @Override
  protected Collection<String> resolveArtifactNames( @NotNull ModuleData moduleData, @NotNull EarConfigurationModelData data ) {
    // Yields two names per EAR, archive then exploded, built the same way as the names used in
    // configureJavaeeModule.
    List<String> names = new SmartList<>();
    for( Ear ear : data.getArtifacts() ) {
      names.add( resolveArtifactName( moduleData, ear.getName(), false ) );
      names.add( resolveArtifactName( moduleData, ear.getName(), true ) );
    }
    return names;
  }

  private boolean isFacetDetectionDisabled( Project project ) {
    FrameworkType frameworkType = FrameworkDetectionUtil.findFrameworkTypeForFacetDetector( getJavaeeFacetType() );
    // True only when a framework type is found for the facet type and the project excludes it from
    // detection.
    return frameworkType != null &&
           DetectionExcludesConfiguration.getInstance( project ).isExcludedFromDetection( frameworkType );
  }

  @Override
  protected String getArtifactTaskName( boolean exploded ) {
    // Task names for the exploded and packed EAR variants.
    return exploded ? "ear_exploded" : "ear";
  }

  /**
   * Deferred edit to the parsed application.xml root, collected per EAR and applied in insertion
   * order.
   */
  private interface ApplicationXmlAppender {
    void append( @NotNull JavaeeApplication root );
  }
}
