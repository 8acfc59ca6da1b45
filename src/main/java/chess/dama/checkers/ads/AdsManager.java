package chess.dama.checkers.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.y;

import chess.dama.checkers.R;
import chess.dama.checkers.prefs.Settings;

import com.google.android.gms.ads.doubleclick.d;
import com.google.android.gms.ads.doubleclick.f;
import com.google.android.gms.ads.doubleclick.g;

public class AdsManager {

	final Context context;
	private g ad;

	public AdsManager(Context context) {
		this.context = context;
		loadAd();
		if(Settings.adsLastShown == 0) {
			saveState(Settings.appStartTime, Settings.adsGameCounter);
		}
	}

	public boolean isAdDue(long time) {
		return Settings.adsGameCounter >= 2 && time - Settings.adsLastShown > 180000L;
	}

	public boolean isLoaded() {
		return ad.a();
	}

	public void recordShown(long time) {
		saveState(time, 0);
		ad.b();
	}

	public void saveState(long lastShown, int gameCounter) {
		Settings.adsLastShown = lastShown;
		Settings.adsGameCounter = gameCounter;
		SharedPreferences prefs = y.a(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("ads_last_shown", Settings.adsLastShown);
		editor.putInt("ads_game_counter", Settings.adsGameCounter);
		editor.apply();
	}

	public void incrementGames() {
		Settings.adsGameCounter ++;
		SharedPreferences prefs = y.a(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ads_game_counter", Settings.adsGameCounter);
		editor.apply();
	}

	public void showAd() {
		d adRequest = buildRequest(context);
        ad.a(adRequest);
	}
	
	private void loadAd() {
		ad = new g(context);
        ad.a(new AdListener(this));
        ad.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	}
	
	public static d buildRequest(Context context) {
		return new f()
			.a(context.getString(R.string.ads_keyword_game))
			.a(true)
			.a();
	}
}
