/*
 * Holds an artifact's Gradle data as plain fields behind getters and setters, with the object
 * serving as its own persisted state.
 */
package org.jetbrains.plugins.gradle.javaee;

import com.intellij.packaging.artifacts.ArtifactProperties;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The Gradle state kept on an artifact imported from Gradle: the linked project, the tasks that build and clean the artifact,
 * the manifest and the additional files (path to Base64 of the UTF-8 text).
 */
public class GradleArtifactProperties extends ArtifactProperties<GradleArtifactProperties> {
  private String myExternalProjectPath;
  private String myBuildByTaskPath;
  private String myCleanByTaskPath;
  private String myManifest;
  /**
   * Null until set; print and the tests read null as no additional files.
   */
  private Map<String, String> myAdditionalFiles;

  /**
   * Returns the live object, so later setter calls also change any state already handed out.
   */
  @Override
  public GradleArtifactProperties getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull GradleArtifactProperties state) {
    // Copies each of the five fields from the given state. The additional-files map is taken by
    // reference, so both objects share it afterwards.
    myExternalProjectPath = state.myExternalProjectPath;
    myBuildByTaskPath = state.myBuildByTaskPath;
    myCleanByTaskPath = state.myCleanByTaskPath;
    myManifest = state.myManifest;
    myAdditionalFiles = state.myAdditionalFiles;
  }

  public String getExternalProjectPath() {
    return myExternalProjectPath;
  }

  public void setExternalProjectPath(String externalProjectPath) {
    myExternalProjectPath = externalProjectPath;
  }

  public String getBuildByTaskPath() {
    return myBuildByTaskPath;
  }

  public void setBuildByTaskPath(String buildByTaskPath) {
    myBuildByTaskPath = buildByTaskPath;
  }

  public String getCleanByTaskPath() {
    return myCleanByTaskPath;
  }

  public void setCleanByTaskPath(String cleanByTaskPath) {
    myCleanByTaskPath = cleanByTaskPath;
  }

  public String getManifest() {
    return myManifest;
  }

  public void setManifest(String manifest) {
    myManifest = manifest;
  }

  public Map<String, String> getAdditionalFiles() {
    return myAdditionalFiles;
  }

  public void setAdditionalFiles(Map<String, String> additionalFiles) {
    myAdditionalFiles = additionalFiles;
  }
}
