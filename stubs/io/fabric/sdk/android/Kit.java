/*
 * Stand-in for Fabric's Kit (crash reporting and Answers are a service that is not served here):
 * the type of what Fabric.with starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
