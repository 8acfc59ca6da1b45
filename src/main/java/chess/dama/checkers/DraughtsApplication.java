/*
 * Initialises crash reporting and usage analytics through Fabric when Android creates the
 * application object, before any activity starts.
 */
package chess.dama.checkers;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

public class DraughtsApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    Fabric.with(this, new Crashlytics(), new Answers());
  }

}
