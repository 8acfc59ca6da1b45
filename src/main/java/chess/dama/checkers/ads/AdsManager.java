/*
 * Decides when an interstitial ad may be shown, and keeps the timing state in static Settings
 * fields that are mirrored to the default shared preferences. The constructor creates the ad and
 * its listener. Finished games are counted with incrementGames, and loadAd fetches an ad ahead of
 * time. isAdDue and isLoaded gate showAd, which records the time and resets the counter before
 * showing.
 */
package chess.dama.checkers.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import chess.dama.checkers.R;
import chess.dama.checkers.prefs.Settings;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class AdsManager {

	final Context context;
	private PublisherInterstitialAd ad;

	public AdsManager(Context context) {
		this.context = context;
		createAd();
		// Zero means no show time has been stored yet. The app start time is then saved as the
		// baseline, so the three-minute wait counts from startup.
		if(Settings.adsLastShown == 0) {
			saveState(Settings.appStartTime, Settings.adsGameCounter);
		}
	}

	public boolean isAdDue(long time) {
		// Due after at least two games and more than 180000 ms since the last show. For example,
		// with counter 2 and last shown at 1000, a time of 181001 gives true and 181000 gives
		// false.
		return Settings.adsGameCounter >= 2 && time - Settings.adsLastShown > 180000L;
	}

	public boolean isLoaded() {
		return ad.isLoaded();
	}

	public void showAd(long time) {
		// The current time and a zero game counter are saved before the ad is shown.
		saveState(time, 0);
		ad.show();
	}

	public void saveState(long lastShown, int gameCounter) {
		Settings.adsLastShown = lastShown;
		Settings.adsGameCounter = gameCounter;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("ads_last_shown", Settings.adsLastShown);
		editor.putInt("ads_game_counter", Settings.adsGameCounter);
		// apply writes to the preferences asynchronously; the static Settings fields already hold
		// the new values for immediate reads.
		editor.apply();
	}

	public void incrementGames() {
		Settings.adsGameCounter ++;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ads_game_counter", Settings.adsGameCounter);
		editor.apply();
	}

	public void loadAd() {
		PublisherAdRequest adRequest = buildRequest(context);
        ad.loadAd(adRequest);
	}
	
	private void createAd() {
		ad = new PublisherInterstitialAd(context);
        ad.setAdListener(new AdListener(this));
        ad.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	}
	
	public static PublisherAdRequest buildRequest(Context context) {
		return new PublisherAdRequest.Builder()
			.addKeyword(context.getString(R.string.ads_keyword_game))
			.tagForChildDirectedTreatment(true)
			.build();
	}
}
