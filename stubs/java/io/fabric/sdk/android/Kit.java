/*
 * Stand-in for Fabric (a crash reporting service, not served here): a kit does nothing.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
