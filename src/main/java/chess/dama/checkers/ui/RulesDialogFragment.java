/*
 * Shows a titled list of rules presets whose taps are handled by RulesClickListener.
 */
package chess.dama.checkers.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import chess.dama.checkers.R;

public class RulesDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] rulesListType = getResources().getStringArray(R.array.rules_list_type);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Row indexes of rules_list select from rules_list_type, so both arrays must keep the same
        // order.
        builder.setTitle(R.string.rules).setItems(R.array.rules_list, new RulesClickListener(this, rulesListType));

        return builder.create();
    }
}
