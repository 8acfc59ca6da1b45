/*
 * Tells the player that captures are mandatory, in a dialog GameActivity shows when that setting
 * is on and the human can keep capturing. Both buttons turn the reminder off through their
 * listeners, and the settings button also opens the settings screen.
 */
package chess.dama.checkers.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import chess.dama.checkers.R;

//Mandatory capture dialog
public class MandatoryCaptureDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.mandatory_capture_title)
                .setMessage(R.string.mandatory_capture_message)
                .setNegativeButton(R.string.settings, new MandatoryCaptureSettingsListener(this))
                .setPositiveButton(R.string.understand, new MandatoryCaptureUnderstandListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
