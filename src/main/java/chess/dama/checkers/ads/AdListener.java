/*
 * Interstitial ad listener that, when an ad closes, asks the manager's context to start its
 * pending option if that context is a GameActivity.
 */
package chess.dama.checkers.ads;

import chess.dama.checkers.ui.GameActivity;

class AdListener extends com.google.android.gms.ads.AdListener {

	final AdsManager manager;

	AdListener(AdsManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAdClosed() {
		if(manager.context instanceof GameActivity) {
			((GameActivity) manager.context).startPendingOption();
		}
	}
}
