/*
 * Asks the player about a draw in a dialog that GameActivity shows when a DrawOfferEvent
 * arrives. Both buttons route to onClick, which takes the shared Game from the host activity and
 * either finishes the game or calls declineDraw.
 */
package chess.dama.checkers.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import chess.dama.checkers.Game;
import chess.dama.checkers.R;

/**
 * Fragment that appears in the "draw" mode,
 * showing 2 choices for the player.
 */
public class DrawOfferDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.draw)
                .setMessage(R.string.draw_proposition)
                .setPositiveButton(R.string.draw, this)
                .setNegativeButton(R.string.cancel, this);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The cast works only while the host is a GameActivity. Any button id other than positive
        // or negative falls through without action.
        Game game = ((GameActivity) getActivity()).getGameController();
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                //Draw
                game.finishGame();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                //Decline the draw and play on
                game.declineDraw();
                break;
        }
    }

}
