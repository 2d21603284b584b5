package example;

import com.intellij.javaee.transport.TransportHostTarget;
import com.intellij.javaee.transport.TransportHostTargetManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;

/**
 * Does the host's part for the web deployment plug-in: gets the host target manager from the application, whose settings
 * store restores the targets of earlier runs from the config folder, adds targets and saves them.
 */
public final class HostTargetsExample {
  public static void main(String[] args) throws ClassNotFoundException {
    // The config folder is set before the application is obtained, because its settings store
    // restores targets from that folder.
    System.setProperty(Application.CONFIG_PATH_PROPERTY, args[0]);
    Application application = ApplicationManager.getApplication();
    TransportHostTargetManager<?> manager = (TransportHostTargetManager<?>)application.getService(
      Class.forName("com.jetbrains.plugins.webDeployment.transport.WebDeploymentTransportHostTargetManager"));
    System.out.println("restored: " + manager.getHostTargets().stream().map(TransportHostTarget::getId).toList());
    // Adds args[1] targets, or one when no count is given; a non-numeric count throws
    // NumberFormatException.
    for (int i = 0; i < (args.length > 1 ? Integer.parseInt(args[1]) : 1); i++) {
      manager.createHostTarget();
    }
    application.saveSettings();
    System.out.println("now: " + manager.getHostTargets().stream().map(TransportHostTarget::getId).toList());
  }
}
