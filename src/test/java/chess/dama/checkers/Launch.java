/*
 * Starts the app the way the launcher does and prints what the first screen shows instead of
 * asserting it: the application class, the toolbar title, and any showing alert dialog with its
 * list items. Only dialogs held by DialogFragments are looked at.
 */
package chess.dama.checkers;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import chess.dama.checkers.ui.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the app as the launcher does (DraughtsApplication from the
 * manifest, then GameActivity) and prints the title and the open dialog with its items.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        // Runs work posted during start-up, so the first dialog is showing before it is read.
        ShadowLooper.idleMainLooper();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    System.out.println("Dialog: " + fragment.getClass().getSimpleName());
                    ListView list = ((AlertDialog) dialog).getListView();
                    // A dialog without a list prints only its name.
                    for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                        System.out.println("  " + i + ": " + list.getAdapter().getItem(i));
                    }
                }
            }
        }
    }
}
