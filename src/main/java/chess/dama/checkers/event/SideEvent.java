/*
 * Base class for events that carry a Side. Its constructor is package-private, so only classes in
 * this package can extend it.
 */
package chess.dama.checkers.event;

import chess.dama.checkers.ai.Side;

public abstract class SideEvent {

	private final Side context;

	SideEvent(Side context) {
		this.context = context;
	}

	public Side getSide() {
		return context;
	}
}
