// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.service.project.manage;

import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;

import java.util.Collection;

public abstract class AbstractProjectDataService<E, I> {
  public abstract Key<E> getTargetDataKey();

  /**
   * Abstract here; the IDE's class gives importData, computeOrphanData and removeData no-op
   * defaults.
   */
  public abstract void importData(Collection<? extends DataNode<E>> toImport, ProjectData projectData, Project project,
                                  IdeModifiableModelsProvider modelsProvider);

  public abstract Computable<Collection<I>> computeOrphanData(Collection<? extends DataNode<E>> toImport, ProjectData projectData,
                                                              Project project, IdeModifiableModelsProvider modelsProvider);

  public abstract void removeData(Computable<? extends Collection<? extends I>> toRemove, Collection<? extends DataNode<E>> toIgnore,
                                  ProjectData projectData, Project project, IdeModifiableModelsProvider modelsProvider);
}
