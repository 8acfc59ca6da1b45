/*
 * Keeps app preferences in static fields that the rest of the app reads directly, loads them from
 * the default SharedPreferences, and writes single changes back. The setters update the in-memory
 * field first and then persist it with apply, which queues the write asynchronously. Until load
 * runs, the fields hold the defaults declared here.
 */
package chess.dama.checkers.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import chess.dama.checkers.rules.GameRules;

public class Settings {
    public static boolean sound = true;
    public static boolean help = true;
    public static boolean captureAnimation = true;
    public static boolean showRulesDialog = true;
    public static boolean showSettingsInNewGameDialog = true;
    public static boolean showMandatoryCaptureDialog = true;
    /**
     * Set to one minute (60000 ms) before class initialization, and used as the starting value of
     * adsLastShown.
     */
    public static final long appStartTime = System.currentTimeMillis() - 60000L;
    public static long adsLastShown = appStartTime;
    public static int adsGameCounter = 0;

    public static void load(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Settings.sound = sp.getBoolean("sound", true);
        Settings.help = sp.getBoolean("help", true);
        Settings.captureAnimation = sp.getBoolean("capture_animation", true);
        // Unlike the field initializer, a missing stored value here gives 0 rather than
        // appStartTime.
        Settings.adsLastShown = sp.getLong("ads_last_shown", 0L);
        Settings.adsGameCounter = sp.getInt("ads_game_counter", 0);
        Settings.showRulesDialog = sp.getBoolean("show_rules_dialog", true);
        // These two default to the current in-memory value, so a change made before load, but not
        // stored, survives it.
        Settings.showSettingsInNewGameDialog = sp.getBoolean("show_settings_in_new_game_dialog", Settings.showSettingsInNewGameDialog);
        Settings.showMandatoryCaptureDialog = sp.getBoolean("show_mandatory_capture_dialog", Settings.showMandatoryCaptureDialog);
    }

    public static void saveRules(Context context, GameRules rules) {
        // Saving rules also turns off the rules dialog, and that flag is persisted in the same
        // edit.
        Settings.showRulesDialog = false;

        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The variant is stored as a string under the key capture_type.
        sp.putString("capture_type", String.valueOf(rules.getVariant()));
        sp.putBoolean("capture_backward", rules.isCaptureBackward());
        sp.putString("queen_moves_type", rules.getQueenMovesType());
        sp.putString("player_type", rules.getFirstPlayer());
        sp.putBoolean("white_player_starts", rules.getWhiteStarts());
        sp.putBoolean("first_field_light", rules.isFirstFieldLight());
        sp.putString("playable_field_color", rules.getPlayableColor());

        sp.putBoolean("show_rules_dialog", Settings.showRulesDialog);
        sp.putString("rules_type", rules.getRulesType());

        sp.apply();
    }

    public static void setShowSettingsInNewGameDialog(Context context, boolean show) {
        Settings.showSettingsInNewGameDialog = show;
        putBoolean(context, "show_settings_in_new_game_dialog", showSettingsInNewGameDialog);
    }

    public static void hideMandatoryCaptureDialog(Context context) {
        Settings.showMandatoryCaptureDialog = false;
        putBoolean(context, "show_mandatory_capture_dialog", showMandatoryCaptureDialog);
    }

    private static void putBoolean(Context context, String name, boolean value) {
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context).edit();
        sp.putBoolean(name, value);
        sp.apply();
    }

    private static void putString(Context context, String name, String value) {
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(context).edit();
        sp.putString(name, value);
        sp.apply();
    }

    /**
     * Alternates between two values across calls: it returns the stored value, which defaults to
     * link1, and stores the other one. The first call returns link1 and stores link2, the next
     * returns link2 and stores link1. A stored value that matches neither is returned and replaced
     * by link1.
     */
    public static String swapSettingsPromoLink(Context context, String link1, String link2) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final String key = "settings_promo_link_key";
        String value = sp.getString(key, link1);
        putString(context, key, !value.equals(link1) ? link1 : link2);
        return value;
    }
}
