/*
 * Stand-in for the Crashlytics kit (a crash reporting service that is not served here): a kit
 * that Fabric.with starts, reporting nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
