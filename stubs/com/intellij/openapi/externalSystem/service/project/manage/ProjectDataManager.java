// Stand-in for the host IDE's API: applies an external system import to a project through the data services plugin.xml registers.
package com.intellij.openapi.externalSystem.service.project.manage;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public final class ProjectDataManager {
  private static final ExtensionPointName<AbstractProjectDataService<?, ?>> DATA_SERVICES =
    new ExtensionPointName<>("com.intellij.externalProjectDataService");

  /** Makes a module for each new module node, then runs each data service over the nodes of its key. */
  public void importData(DataNode<ProjectData> projectNode, Project project) {
    IdeModifiableModelsProvider modelsProvider = new IdeModifiableModelsProvider(project);
    String rootProjectPath = projectNode.getData().getLinkedExternalProjectPath();
    // Only direct ModuleData children get modules, all before any service runs; the IDE's own
    // module data service creates them.
    for (DataNode<?> node : projectNode.getChildren()) {
      if (node.getData() instanceof ModuleData data && modelsProvider.findIdeModule(data) == null) {
        project.getModules().add(new Module(project, data.getInternalName(), data, rootProjectPath));
      }
    }
    // Services run in plugin.xml order; the IDE orders them by their data key's processing weight.
    for (AbstractProjectDataService<?, ?> service : DATA_SERVICES.getExtensionList()) {
      importData(service, projectNode, project, modelsProvider);
    }
  }

  private static <E, I> void importData(AbstractProjectDataService<E, I> service, DataNode<ProjectData> projectNode, Project project,
                                        IdeModifiableModelsProvider modelsProvider) {
    List<DataNode<E>> toImport = new ArrayList<>(), toIgnore = new ArrayList<>();
    collect(projectNode, service.getTargetDataKey(), toImport, toIgnore);
    ProjectData projectData = projectNode.getData();
    service.importData(toImport, projectData, project, modelsProvider);
    service.removeData(service.computeOrphanData(toImport, projectData, project, modelsProvider), toIgnore, projectData, project, modelsProvider);
  }

  @SuppressWarnings("unchecked")
  private static <E> void collect(DataNode<?> node, Key<E> key, List<DataNode<E>> toImport, List<DataNode<E>> toIgnore) {
    if (node.getKey().equals(key)) (node.isIgnored() ? toIgnore : toImport).add((DataNode<E>)node);
    for (DataNode<?> child : node.getChildren()) collect(child, key, toImport, toIgnore);
  }
}
