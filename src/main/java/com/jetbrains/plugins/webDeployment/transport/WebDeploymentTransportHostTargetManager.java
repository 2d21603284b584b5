/*
 * Application-level persistent service that keeps a list of web deployment transport host targets
 * in non-roaming XML storage. getState hands the manager itself to the serializer, which reads the
 * targets through getStateHostTargets. loadState replaces this instance's targets with those of
 * the deserialized instance.
 */
package com.jetbrains.plugins.webDeployment.transport;

import com.intellij.javaee.transport.TransportHostTargetManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.annotations.AbstractCollection;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

@State(
  name = "WebDeploymentTransportHostTargets",
  storages = @Storage(
    value = "webDeployTransportHostTargets.xml",
    roamingType = RoamingType.DISABLED
  )
)
final class WebDeploymentTransportHostTargetManager
  extends TransportHostTargetManager<WebDeploymentTransportHostTarget>
  implements PersistentStateComponent<WebDeploymentTransportHostTargetManager> {

  /**
   * Looks up the application-level service registered for this class, so every caller shares one
   * target list.
   */
  public static WebDeploymentTransportHostTargetManager getInstance() {
    return ApplicationManager.getApplication().getService(WebDeploymentTransportHostTargetManager.class);
  }

  @AbstractCollection
  public Collection<WebDeploymentTransportHostTarget> getStateHostTargets() {
    // Exposes the live collection from the base class, so the serializer writes exactly what the
    // manager currently holds.
    return getHostTargets();
  }

  public void setStateHostTargets( Collection<WebDeploymentTransportHostTarget> hostTargets ) {
    // Intentionally empty: targets are restored in loadState.
  }

  @Override
  protected WebDeploymentTransportHostTarget doCreateHostTarget() {
    return new WebDeploymentTransportHostTarget();
  }

  @Override
  public WebDeploymentTransportHostTargetManager getState() {
    return this;
  }

  @Override
  public void loadState( @NotNull WebDeploymentTransportHostTargetManager state ) {
    // The state must be a separate deserialized instance, because both getters return the same
    // collection here: clearing it first would empty the source before addAll reads it.
    assert state != this;
    getHostTargets().clear();
    getHostTargets().addAll( state.getStateHostTargets() );
  }
}
