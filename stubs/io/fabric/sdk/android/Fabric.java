/*
 * Stand-in for Fabric (crash reporting and Answers are a service that is not served here): with
 * keeps the kits it is handed, and isInitialized tells whether that has happened.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static final List<Kit> kits = new ArrayList<>();
    private static volatile boolean initialized;

    public static synchronized void with(Context context, Kit... given) {
        kits.addAll(Arrays.asList(given));
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The kit of the given class that with was handed, or null. */
    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        for (Kit kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
