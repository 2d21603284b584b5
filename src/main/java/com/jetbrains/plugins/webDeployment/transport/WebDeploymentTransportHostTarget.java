package com.jetbrains.plugins.webDeployment.transport;

import com.intellij.javaee.transport.TransportHostTarget;

/**
 * A host target of the web deployment; the settings store creates it through its no-argument constructor.
 */
final class WebDeploymentTransportHostTarget extends TransportHostTarget {
}
