// Stand-in for the host IDE's API: makes packaging elements; directories made on the way merge with equal ones.
package com.intellij.packaging.elements;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.elements.ArchivePackagingElement;
import com.intellij.packaging.impl.elements.ArtifactPackagingElement;

public final class PackagingElementFactory {
  private static final PackagingElementFactory ourInstance = new PackagingElementFactory();

  public static PackagingElementFactory getInstance() { return ourInstance; }

  public CompositePackagingElement<?> createDirectory(String directoryName) { return new CompositePackagingElement<>(directoryName + "/"); }

  public CompositePackagingElement<?> createArchive(String archiveFileName) { return new ArchivePackagingElement(archiveFileName); }

  public PackagingElement<?> createModuleOutput(Module module) {
    return new PackagingElement<>("'" + module.getName() + "' compile output");
  }

  /**
   * The project goes unused here, while the IDE uses it to make an artifact pointer.
   */
  public PackagingElement<?> createArtifactElement(Artifact artifact, Project project) {
    return new ArtifactPackagingElement(artifact.getName());
  }

  public PackagingElement<?> createFileCopy(String filePath, String outputFileName) {
    return new PackagingElement<>("file " + filePath + (outputFileName == null ? "" : " as " + outputFileName));
  }

  public PackagingElement<?> createFileCopyWithParentDirectories(String filePath, String outputPath, String outputFileName) {
    return withParentDirectories(outputPath, createFileCopy(filePath, outputFileName));
  }

  public PackagingElement<?> createDirectoryCopyWithParentDirectories(String directoryPath, String outputPath) {
    return withParentDirectories(outputPath, new PackagingElement<>("content of " + directoryPath));
  }

  public CompositePackagingElement<?> getOrCreateDirectory(CompositePackagingElement<?> root, String relativePath) {
    CompositePackagingElement<?> directory = root;
    for (String name : relativePath.split("/")) directory = name.isEmpty() ? directory : directory.addOrFindChild(createDirectory(name));
    return directory;
  }

  /** The copy goes last in its directory, whatever the last argument asks. */
  public void addFileCopy(CompositePackagingElement<?> root, String outputPath, String filePath, String outputFileName, boolean addAsFirst) {
    getOrCreateDirectory(root, outputPath).addOrFindChild(createFileCopy(filePath, outputFileName));
  }

  private PackagingElement<?> withParentDirectories(String outputPath, PackagingElement<?> element) {
    CompositePackagingElement<?> root = new CompositePackagingElement<>("");
    getOrCreateDirectory(root, outputPath).addOrFindChild(element);
    return root.getChildren().get(0);
  }
}
