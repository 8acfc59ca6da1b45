/*
 * A SideEvent that carries only the side passed in, with no other data.
 */
package chess.dama.checkers.event;

import chess.dama.checkers.ai.Side;

public class MoveMatchedEvent extends SideEvent {
	public MoveMatchedEvent(Side side) {
		super(side);
	}
}
