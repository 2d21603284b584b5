// Stand-in for the host IDE's API.
package com.intellij.openapi.project;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.module.Module;

import java.util.*;

public class Project {
  private final String myBasePath;
  private final List<Module> myModules = new ArrayList<>();
  private final Map<Class<?>, Object> myServices = new HashMap<>();

  public Project(String basePath) { myBasePath = basePath; }

  public String getBasePath() { return myBasePath; }

  public List<Module> getModules() { return myModules; }

  /**
   * Any class becomes a service on first request, registered or not.
   */
  public synchronized <T> T getService(Class<T> serviceClass) {
    return serviceClass.cast(myServices.computeIfAbsent(serviceClass, Application::createInstance));
  }
}
