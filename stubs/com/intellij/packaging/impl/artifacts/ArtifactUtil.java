// Stand-in for the host IDE's API.
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.*;
import com.intellij.packaging.impl.elements.ArtifactPackagingElement;
import com.intellij.util.PathUtilRt;

import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

public final class ArtifactUtil {
  /**
   * Walks the layout depth first, handing the processor each element of that class (each element when null), until it answers
   * false. With substitutions, an artifact element is walked into its artifact's layout.
   */
  public static boolean processPackagingElements(Artifact artifact, Class<?> elementClass, Predicate<? super PackagingElement<?>> processor,
                                                 PackagingElementResolvingContext context, boolean processSubstitutions) {
    return process(artifact.getRootElement(), elementClass, processor, context, processSubstitutions);
  }

  private static boolean process(PackagingElement<?> element, Class<?> elementClass, Predicate<? super PackagingElement<?>> processor,
                                 PackagingElementResolvingContext context, boolean processSubstitutions) {
    if ((elementClass == null || elementClass.isInstance(element)) && !processor.test(element)) return false;
    for (PackagingElement<?> child : element instanceof CompositePackagingElement<?> composite ? composite.getChildren() : java.util.List.<PackagingElement<?>>of()) {
      if (!process(child, elementClass, processor, context, processSubstitutions)) return false;
    }
    Artifact substitution = processSubstitutions && element instanceof ArtifactPackagingElement reference ? reference.findArtifact(context) : null;
    return substitution == null || processPackagingElements(substitution, elementClass, processor, context, true);
  }

  /** "&lt;project base path&gt;/out/artifacts/&lt;file-safe name&gt;", null without a base path. */
  @Nullable
  public static String getDefaultArtifactOutputPath(String artifactName, Project project) {
    String basePath = project.getBasePath();
    // Always under the base path here; the IDE starts from the project's compiler output directory
    // when one is set.
    return basePath == null ? null : basePath + "/out/artifacts/" + PathUtilRt.suggestFileName(artifactName, true, true);
  }
}
