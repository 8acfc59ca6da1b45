package chess.dama.checkers;

import android.app.Application;

import b.a.a.a.f;

public class DraughtsApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    f.a(this, new com.a.a.a_2(), new com.a.a.a.a_2());
  }

}
