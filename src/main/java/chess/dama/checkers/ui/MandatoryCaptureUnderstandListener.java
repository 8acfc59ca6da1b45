/*
 * Handles the understand button of the mandatory capture dialog by turning that reminder off in
 * Settings, so GameActivity stops showing it.
 */
package chess.dama.checkers.ui;

import android.content.DialogInterface;

import chess.dama.checkers.prefs.Settings;

class MandatoryCaptureUnderstandListener implements DialogInterface.OnClickListener {

    final MandatoryCaptureDialogFragment fragment;

    MandatoryCaptureUnderstandListener(MandatoryCaptureDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Settings.hideMandatoryCaptureDialog(fragment.getContext());
    }
}
