/*
 * Shows the new-game choices as a list dialog. The list includes a settings entry only while
 * Settings.showSettingsInNewGameDialog is set, and GameActivity clears that flag once settings are
 * opened from the menu. A tapped index goes through NewGameOptionListener to
 * GameActivity.onNewGameOptionSelected, where 5 opens settings and other indexes pick the
 * opponent.
 */
package chess.dama.checkers.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import chess.dama.checkers.R;
import chess.dama.checkers.prefs.Settings;

/**
 * Fragment that appears in the "new game" mode,
 * showing a list of options for the player.
 */
public class NewGameDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        int listType = Settings.showSettingsInNewGameDialog ? R.array.new_game_with_settings_list
                : R.array.new_game_list;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.action_new_game)
                .setItems(listType, new NewGameOptionListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
