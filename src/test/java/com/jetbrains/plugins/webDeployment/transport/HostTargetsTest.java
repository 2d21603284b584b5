/*
 * Checks that host targets survive a save. Two targets are created and saved through one
 * Application, and a second Application reading the same config folder must return the same ids in
 * the same order.
 */
package com.jetbrains.plugins.webDeployment.transport;

import com.intellij.javaee.transport.TransportHostTarget;
import com.intellij.openapi.application.Application;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HostTargetsTest {
  @Test
  void targetsSavedAreRestoredByTheNextApplication(@TempDir Path config) {
    // Set before either Application is built, so both use the temporary folder.
    System.setProperty(Application.CONFIG_PATH_PROPERTY, config.toString());
    Application application = new Application();
    WebDeploymentTransportHostTargetManager manager = application.getService(WebDeploymentTransportHostTargetManager.class);
    manager.createHostTarget();
    manager.createHostTarget();
    application.saveSettings();
    List<String> ids = manager.getHostTargets().stream().map(TransportHostTarget::getId).toList();
    WebDeploymentTransportHostTargetManager restored = new Application().getService(WebDeploymentTransportHostTargetManager.class);
    assertEquals(2, ids.size());
    assertEquals(ids, restored.getHostTargets().stream().map(TransportHostTarget::getId).toList());
  }
}
