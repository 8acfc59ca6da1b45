/*
 * Shows the settings layout under a toolbar with an up arrow. It always finishes with RESULT_OK,
 * so GameActivity, which starts it with request code 1, re-reads settings however the user leaves.
 */
package chess.dama.checkers.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import chess.dama.checkers.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow finishes just like Back, so both paths go through finish()
            // below.
            case android.R.id.home:
                //same behaviour as Back key
                finish();
                return true;
            default:
                // If we got here, the user's action was not recognized
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same LGE, API 16 menu-key handling as GameActivity: key-down is swallowed and key-up
        // opens the options menu.
        if ((keyCode == KeyEvent.KEYCODE_MENU) &&
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) &&
                (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            return true; // Consume the event
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU) &&
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) &&
                (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            openOptionsMenu();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // When embedded in a parent activity the result is set on the parent instead. Either way
        // the intent carries no extras; only the result code matters.
        if (getParent() == null) {
            setResult(RESULT_OK, intent);
        } else {
            getParent().setResult(RESULT_OK, intent);
        }
        super.finish();
    }

}
