/*
 * Sends a custom analytics event for the capture explosion preference, with the given value as its
 * name attribute, and does nothing when Fabric has not been initialized.
 */
package chess.dama.checkers.prefs;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

public class ExplosionLogger {
    private static void logEvent(String key, String value) {
        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent(key).putCustomAttribute("name", value));
        }
    }

    public static void logExplosion(String value) {
        logEvent("Capture Explosion Prefs", value);
    }
}
