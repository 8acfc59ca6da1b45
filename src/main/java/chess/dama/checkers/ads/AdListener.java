package chess.dama.checkers.ads;

import chess.dama.checkers.ui.GameActivity;

import com.google.android.gms.ads.a_2;

class AdListener extends a_2 {

	final AdsManager manager;

	AdListener(AdsManager manager) {
		this.manager = manager;
	}

	@Override
	public void c() {
		if(manager.context instanceof GameActivity) {
			((GameActivity) manager.context).k();
		}
	}
}
