/*
 * Handles the settings button of the mandatory capture dialog. It turns the reminder off, then
 * opens the settings screen through the host, which must be a GameActivity or the cast fails.
 */
package chess.dama.checkers.ui;

import android.content.DialogInterface;

import chess.dama.checkers.prefs.Settings;

//Mandatory Capture Settings Listener
class MandatoryCaptureSettingsListener implements DialogInterface.OnClickListener {

    final MandatoryCaptureDialogFragment fragment;

    MandatoryCaptureSettingsListener(MandatoryCaptureDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Settings.hideMandatoryCaptureDialog(fragment.getContext());
        ((GameActivity) fragment.getActivity()).openSettingsScreen();
    }
}
