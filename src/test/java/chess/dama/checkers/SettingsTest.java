/*
 * Robolectric tests of the settings screen as reached from the board screen, checking that changes
 * land in shared preferences, in the Settings statics and in the Game instance. openSettings takes
 * the intent the board screen started for a result, builds the settings activity with it and
 * returns its fragment. leaveSettings leaves through the up arrow and feeds the result back to the
 * board screen. The settings and settingsIntent fields carry state between the two helpers, so an
 * openSettings call must come before each leaveSettings.
 */
package chess.dama.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.SwitchPreferenceCompat;

import chess.dama.checkers.prefs.Settings;
import chess.dama.checkers.ui.NewGameDialogFragment;
import chess.dama.checkers.ui.SettingsActivity;
import chess.dama.checkers.ui.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends GameScreen {

    /**
     * Controller of the settings activity currently open; each openSettings call replaces it.
     */
    private ActivityController<SettingsActivity> settings;
    /**
     * Kept so leaveSettings can return the result against the very intent the board screen sent.
     */
    private Intent settingsIntent;

    private SettingsFragment openSettings() {
        // Takes the next intent started for a result, so a menu click or list choice that starts
        // settings must come first.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), request.intent.getComponent().getClassName());
        settingsIntent = request.intent;
        // setup drives the activity through create, start and resume, so the fragment exists once
        // idle has run.
        settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup();
        idle();
        return (SettingsFragment) settings.get().getSupportFragmentManager()
                .findFragmentById(R.id.settings_fragment);
    }

    /** Leaves the settings screen by the toolbar's up arrow and hands its result to the board screen. */
    private void leaveSettings() {
        shadowOf(settings.get()).clickMenuItem(android.R.id.home);
        assertTrue(settings.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings.get()).getResultCode());
        // The data is null, so the board screen learns only the result code.
        shadowOf(activity).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        // Ends the settings lifecycle so the next openSettings starts from a fresh activity.
        settings.pause().stop().destroy();
        idle();
    }

    /** Picks a value of a list preference as its dialog does. */
    private static void choose(Preference preference, String value) {
        // The value is stored only if the change listener accepts it; a rejected value leaves the
        // list preference and the stored preference as they were.
        if (preference.callChangeListener(value)) {
            ((ListPreference) preference).setValue(value);
        }
    }

    /**
     * The store the preference screen writes to, read directly to prove values were persisted.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void settingsChangeRulesAndRestartTheGame() throws Exception {
        start();
        chooseItem(0);
        chooseItem(4);
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertFalse(Settings.showSettingsInNewGameDialog);
        SettingsFragment fragment = openSettings();

        // Picking the russian preset must also write its capture type, "2", into both the
        // preference store and the list.
        choose(fragment.findPreference("rules_type"), "russian");
        assertEquals("2", prefs().getString("capture_type", null));
        assertEquals("2", ((ListPreference) fragment.findPreference("capture_type")).getValue());
        fragment.findPreference("capture_backward").performClick();
        assertFalse(prefs().getBoolean("capture_backward", true));
        // Once a single rule is edited by hand, the preset's summary switches to the own-rules
        // text.
        assertEquals(activity.getString(R.string.own_rules), fragment.findPreference("rules_type").getSummary());
        // the changed rules equal the german preset, which is then applied
        choose(fragment.findPreference("queen_moves_type"), "german");
        assertEquals("german", ((ListPreference) fragment.findPreference("rules_type")).getValue());
        assertEquals("german", prefs().getString("rules_type", null));
        choose(fragment.findPreference("board_size"), "10");
        fragment.findPreference("capture_animation").performClick();
        // Toggling the animation sends a custom event, and Answers.logCustom writes it to the log
        // under the tag "Answers".
        assertFalse(ShadowLog.getLogsForTag("Answers").isEmpty());
        assertFalse(prefs().getBoolean("capture_animation", true));

        leaveSettings();
        // Changed rules make the board screen offer the new-game dialog when settings return.
        assertTrue(openDialog() instanceof NewGameDialogFragment);
        assertEquals(5, items().length);
        chooseItem(4);
        Game game = Game.getInstance();
        // On a 10 by 10 board each side fills four rows of five dark squares, so 4 × 5 = 20 white
        // pieces.
        assertEquals(10, game.getBoard().getSize());
        assertEquals(20, game.getWhiteSide().getEntities().size());
        assertFalse(game.getRules().isCaptureBackward());
        assertEquals("german", game.getRules().getQueenMovesType());
        assertFalse(Settings.captureAnimation);

        // unchanged rules keep the running game
        shadowOf(activity).clickMenuItem(R.id.settings);
        openSettings().findPreference("sound").performClick();
        leaveSettings();
        // Only sound changed, so no dialog opens and the == check proves the same Game object
        // survives.
        assertNull(openDialog());
        assertTrue(Game.getInstance() == game);
        assertFalse(Settings.sound);
    }

    @Test
    public void newGameListAndCaptureDialogOpenSettings() throws Exception {
        start();
        chooseItem(0);
        // List entry 5 of the new-game dialog opens settings directly.
        chooseItem(5);
        assertNotNull(openSettings());
        leaveSettings();
        chooseItem(4);
        // These two opposing moves leave a capture open, which raises the mandatory-capture alert.
        drag(2, 5, 3, 4);
        settle(1000);
        drag(5, 2, 4, 3);
        settle(1000);
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(Settings.showMandatoryCaptureDialog);
        assertFalse(prefs().getBoolean("show_mandatory_capture_dialog", true));
        // The negative button both turns the alert off and opens settings.
        assertNotNull(openSettings());
    }

    @Test
    public void supportEntriesRateShareAndAlternatePromos() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.settings);
        SettingsFragment fragment = openSettings();
        assertNotNull(fragment.findPreference("promo_puzzle"));
        // Only one promo entry shows per opening; the second opening below shows the other one.
        assertNull(fragment.findPreference("promo_facebook"));

        fragment.findPreference("rate").performClick();
        Intent rate = shadowOf(settings.get()).getNextStartedActivity();
        // Rating first tries the store app through a market URI for the app's own package.
        assertEquals(Uri.parse("market://details?id=chess.dama.checkers"), rate.getData());

        fragment.findPreference("share").performClick();
        Intent share = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=chess.dama.checkers"));

        // without a store app the rating opens the web listing
        shadowOf(settings.get().getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.puzzle.number"));
        shadowOf(settings.get().getPackageManager()).addActivityIfNotPresent(new ComponentName("web", "web.Browser"));
        shadowOf(settings.get().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("web", "web.Browser"), filterFor(web));
        fragment.findPreference("promo_puzzle").performClick();
        assertEquals(web.getData(), shadowOf(settings.get()).getNextStartedActivity().getData());
        settings.pause().stop().destroy();
        // Checking is switched off again so later starts in this test are not rejected.
        shadowOf(settings.get().getApplication()).checkActivities(false);

        shadowOf(activity).clickMenuItem(R.id.settings);
        fragment = openSettings();
        // The second opening swaps the promo entries.
        assertNull(fragment.findPreference("promo_puzzle"));
        fragment.findPreference("promo_facebook").performClick();
        assertEquals(Uri.parse("https://www.facebook.com"), shadowOf(settings.get()).getNextStartedActivity().getData());
    }

    /**
     * Matches the intent's action, its scheme and the default category that implicit starts add,
     * so the web intent resolves to the registered activity.
     */
    private static android.content.IntentFilter filterFor(Intent intent) {
        android.content.IntentFilter filter = new android.content.IntentFilter(intent.getAction());
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(intent.getData().getScheme());
        return filter;
    }
}
