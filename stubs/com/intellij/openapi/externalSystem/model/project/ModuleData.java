// Stand-in for the host IDE's API.
package com.intellij.openapi.externalSystem.model.project;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

import java.util.EnumMap;
import java.util.Map;

public class ModuleData implements ExternalEntityData {
  private final String myId;
  private final ProjectSystemId myOwner;
  private final String myInternalName;
  private final String myExternalName;
  private final String myLinkedExternalProjectPath;
  private final Map<ExternalSystemSourceType, String> myCompileOutputPaths = new EnumMap<>(ExternalSystemSourceType.class);
  private String myGroup;
  private String myVersion;

  /** The id is the module's path in its build, such as ":web". */
  public ModuleData(String id, ProjectSystemId owner, String internalName, String externalName,
                    String linkedExternalProjectPath) {
    myId = id;
    myOwner = owner;
    myInternalName = internalName;
    myExternalName = externalName;
    myLinkedExternalProjectPath = linkedExternalProjectPath;
  }

  public String getId() { return myId; }

  @Override
  public ProjectSystemId getOwner() { return myOwner; }

  public String getInternalName() { return myInternalName; }

  public String getExternalName() { return myExternalName; }

  public String getLinkedExternalProjectPath() { return myLinkedExternalProjectPath; }

  public String getGroup() { return myGroup; }

  public void setGroup(String group) { myGroup = group; }

  public String getVersion() { return myVersion; }

  public void setVersion(String version) { myVersion = version; }

  public String getCompileOutputPath(ExternalSystemSourceType type) { return myCompileOutputPaths.get(type); }

  public void setCompileOutputPath(ExternalSystemSourceType type, String path) { myCompileOutputPaths.put(type, path); }
}
