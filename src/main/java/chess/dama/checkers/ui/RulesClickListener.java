/*
 * Applies the rules preset picked in a dialog by handing its name to the hosting GameActivity.
 */
package chess.dama.checkers.ui;

import android.content.DialogInterface;

class RulesClickListener implements DialogInterface.OnClickListener {

    final RulesDialogFragment fragment;
    final String[] ruleNames;

    RulesClickListener(RulesDialogFragment fragment, String[] ruleNames) {
        this.fragment = fragment;
        this.ruleNames = ruleNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String ruleName = ruleNames[which];
        // The cast assumes the dialog is shown from GameActivity.
        GameActivity gameActivity = (GameActivity) fragment.getActivity();
        gameActivity.applyRulesPreset(ruleName);
        dialog.dismiss();
    }
}
