/*
 * Backs the settings screen and keeps the individual rule preferences consistent with the named
 * rule presets. Choosing a preset copies its values into the individual preferences and saves it
 * through Settings. Changing a single rule refreshes the summaries and, when the saved rules equal
 * a preset, applies that preset again. Click listeners for rating, sharing and one promo are
 * attached in onResume() and removed in onPause() from matching lists.
 */
package chess.dama.checkers.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;

import chess.dama.checkers.R;
import chess.dama.checkers.prefs.ExplosionLogger;
import chess.dama.checkers.prefs.Settings;
import chess.dama.checkers.rules.GameRules;
import chess.dama.checkers.rules.RulesFactory;

public class SettingsFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    //Settings
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // promoKey decides which promo preference stays and which gets a click listener; any value
        // other than promo_puzzle selects promo_facebook.
        promoKey = Settings.swapSettingsPromoLink(getContext(),
                "promo_puzzle",
                "promo_facebook");
        promoPuzzlePreference = findPreference("promo_puzzle");
        promoFacebookPreference = findPreference("promo_facebook");
        setupSupportCategory();
        //initialize
        rulesPreference = (ListPreference) findPreference("rules_type");
        captureBackwardPreference = (SwitchPreferenceCompat) findPreference("capture_backward");
        captureTypePreference = (ListPreference) findPreference("capture_type");
        queenMovesPreference = (ListPreference) findPreference("queen_moves_type");
        queenCapturePreference = (SwitchPreferenceCompat) findPreference("queen_capture_priority");
        playerTypePreference = (ListPreference) findPreference("player_type");
        captureAnimationPreference = (SwitchPreferenceCompat) findPreference("capture_animation");
        // false only refreshes the summaries, so nothing is saved on first load.
        refreshRulesSummary(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Preference preference = findPreference("rate");
        preference.setOnPreferenceClickListener(this);

        preference = findPreference("share");
        preference.setOnPreferenceClickListener(this);

        //Promo listener set
        attachPromoListener();

        //All prefs listeners set
        rulesPreference.setOnPreferenceChangeListener(this);
        captureBackwardPreference.setOnPreferenceChangeListener(this);
        captureTypePreference.setOnPreferenceChangeListener(this);
        queenMovesPreference.setOnPreferenceChangeListener(this);
        captureAnimationPreference.setOnPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Preference preference = findPreference("rate");
        preference.setOnPreferenceClickListener(null);

        preference = findPreference("share");
        preference.setOnPreferenceClickListener(null);

        //Promo listener reset
        detachPromoListener();

        //All prefs listener reset
        rulesPreference.setOnPreferenceChangeListener(null);
        captureBackwardPreference.setOnPreferenceChangeListener(null);
        captureTypePreference.setOnPreferenceChangeListener(null);
        queenMovesPreference.setOnPreferenceChangeListener(null);
        captureAnimationPreference.setOnPreferenceChangeListener(null);
    }

    /**
     * Set once from Settings.swapSettingsPromoLink, then read by setupSupportCategory and both
     * promo listener methods.
     */
    private String promoKey;
    ListPreference rulesPreference;


    private Preference promoPuzzlePreference;
    private Preference promoFacebookPreference;

    //Preference
    SwitchPreferenceCompat captureBackwardPreference;
    ListPreference captureTypePreference;
    ListPreference queenMovesPreference;
    SwitchPreferenceCompat queenCapturePreference;
    ListPreference playerTypePreference;
    SwitchPreferenceCompat captureAnimationPreference;


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Dispatches on the preference key. Every change is accepted, since the method always
        // returns true.
        switch (preference.getKey()) {
            case "rules_type":
                // A preset name from the list becomes a full GameRules through RulesFactory and is
                // applied and saved at once.
                GameRules rules = RulesFactory.rulesByName(newValue.toString());
                applyRules(rules);
                break;
            case "capture_type":
                String captureTypeValue = newValue.toString();
                updateCaptureType(captureTypeValue);
                break;
            case "capture_backward":
                captureBackwardPreference.setChecked((boolean) newValue);
                refreshRulesSummary(true);
                break;
            case "queen_moves_type":
                queenMovesPreference.setValue(newValue.toString());
                refreshRulesSummary(true);
                break;
            case "capture_animation":
                // The animation switch only logs its new value and leaves the rules summary alone.
                ExplosionLogger.logExplosion(newValue.toString());
                break;
        }
        return true;
    }

    private void setupSupportCategory() {
        //don't show both promos - only the selected one
        PreferenceCategory category = (PreferenceCategory) findPreference("category_support");
        // Whichever promo is not selected by promoKey is dropped from the support category.
        if ("promo_puzzle".equals(promoKey)) {
            category.removePreference(promoFacebookPreference);
        } else {
            category.removePreference(promoPuzzlePreference);
        }
    }

    private void attachPromoListener() {
        //attach a listener to the selected promo
        if ("promo_puzzle".equals(promoKey)) {
            //puzzle
            promoPuzzlePreference.setOnPreferenceClickListener(this);
        } else {
            //facebook
            promoFacebookPreference.setOnPreferenceClickListener(this);
        }
    }

    private void detachPromoListener() {
        //Promo listener reset
        if ("promo_puzzle".equals(promoKey)) {
            //puzzle
            promoPuzzlePreference.setOnPreferenceClickListener(null);
        } else {
            //facebook
            promoFacebookPreference.setOnPreferenceClickListener(null);
        }
    }

    private void updateCaptureType(String captureTypeValue) {
        captureTypePreference.setValue(captureTypeValue);
        refreshRulesSummary(true);
    }

    /**
     * Order matters: the individual preferences are set from the preset before Settings.saveRules
     * stores it. The list summary then goes back to the %s pattern, which a ListPreference fills
     * with its current entry.
     */
    private void applyRules(GameRules rules) {
        //load the values in the overall layout - this helps especially when first opening preferences
        captureBackwardPreference.setChecked(rules.isCaptureBackward());
        captureTypePreference.setValue(String.valueOf(rules.getVariant()));
        queenMovesPreference.setValue(rules.getQueenMovesType());
        playerTypePreference.setValue(rules.getFirstPlayer());
        Settings.saveRules(getActivity(), rules);
        rulesPreference.setSummary("%s");
    }

    private void refreshRulesSummary(boolean updateRules) {
        // Reads the rules already saved, not the value of the preference being changed.
        GameRules rules = RulesFactory.loadRules(getActivity());

        boolean isStandardRules = false;
        String[] names = getResources().getStringArray(R.array.rules_list_type);
        // The first preset equal to the saved rules wins. For example, if they match the second
        // name in rules_list_type, that name becomes the list value and, when updateRules is true,
        // its full preset is applied again.
        for (String name : names) {
            GameRules other = RulesFactory.rulesByName(name);
            if (other.isSameRules(rules)) {
                rulesPreference.setValue(name);
                isStandardRules = true;
                if (updateRules) {
                    applyRules(other);
                }
                break;
            }
        }
        // queenCapturePreference receives false only when the rules variant is 3, and true for
        // every other variant.
        queenCapturePreference.setEnabled(rules.getVariant() != 3);
        if (!isStandardRules) {
            // No preset matched, so the list shows the own_rules string instead of an entry name.
            rulesPreference.setSummary(R.string.own_rules);
        } else {
            rulesPreference.setSummary("%s");

        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "rate":
                rateApp();
                return true;
            case "share":
                shareApp();
                return true;
            case "promo_puzzle":
                openPuzzlePromo();
                return true;
            case "promo_facebook":
                openFacebookPromo();
                return true;
        }
        // Unknown keys report the click as not handled.
        return false;
    }

    private void rateApp() {
        if (isAdded()) {
            // Uses a fixed package name rather than getPackageName().
            openStoreListing("chess.dama.checkers");
        }
    }

    private void shareApp() {
        if (isAdded()) {
            String packageName = getActivity().getPackageName();
            // The text is the app description, a colon, a line break and the web store link built
            // from the running package name.
            String intentText = getString(R.string.app_description)
                    + ":\n" + buildWebUri(packageName);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
            shareIntent.putExtra(Intent.EXTRA_TEXT, intentText);
            // When no app can receive the share, the ActivityNotFoundException is caught and
            // nothing happens.
            try {
                startActivity(shareIntent);
            } catch (android.content.ActivityNotFoundException anfe) {
            }
        }
    }

    private void openPuzzlePromo() {
        if (isAdded()) {
            openStoreListing("com.puzzle.number");
        }
    }

    private void openFacebookPromo() {
        try {
            // Reading the version code throws when the package is not installed, and the catch
            // then opens the web page instead. Versions at or above the threshold get the
            // facewebmodal URI, older ones the page URI.
            int versionCode = getContext().getPackageManager().
                    getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com")));
            } else { //older versions of fb app
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("fb://page/YOUR_PAGE_ID")));
            }
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com")));
        }
    }

    private void openStoreListing(String packageName) {
        // Tries the market: scheme first, and on ActivityNotFoundException opens the web details
        // page for the same package.
        Intent intent = new Intent(Intent.ACTION_VIEW, buildMarketUri(packageName));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, buildWebUri(packageName)));
        }
    }

    private Uri buildWebUri(String packageName) {
        // The package name is appended as the id query value, so chess.dama.checkers gives a URI
        // ending in id=chess.dama.checkers.
        return Uri.parse("http://play.google.com/store/apps/details?id=" +
                packageName);
    }

    private Uri buildMarketUri(String packageName) {
        return Uri.parse("market://details?id=" + packageName);
    }

}
