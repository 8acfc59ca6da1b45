package chess.dama.checkers.prefs;

import b.a.a.a.f;

import com.a.a.a.s;

public class ExplosionLogger {
    private static void logEvent(String key, String value) {
        if (f.j()) {
            com.a.a.a.a_2.c().a(new s(key).a("name", value));
        }
    }

    public static void logExplosion(String value) {
        logEvent("Capture Explosion Prefs", value);
    }
}
