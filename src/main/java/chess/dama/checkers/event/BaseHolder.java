package chess.dama.checkers.event;

import chess.dama.checkers.ai.Side;

public abstract class BaseHolder {

	private final Side context;

	BaseHolder(Side context) {
		this.context = context;
	}

	public Side getContext() {
		return context;
	}
}
