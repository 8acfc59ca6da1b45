/*
 * Passes the tapped list index unchanged to the host GameActivity and then dismisses the dialog,
 * so list order must match startOpponentOption's mapping.
 */
package chess.dama.checkers.ui;

import android.content.DialogInterface;

//List of new game options
class NewGameOptionListener implements DialogInterface.OnClickListener {

    final NewGameDialogFragment fragment;

    NewGameOptionListener(NewGameDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        ((GameActivity) fragment.getActivity()).onNewGameOptionSelected(id);
        dialogInterface.dismiss();
    }
}
