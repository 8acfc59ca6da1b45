package chess.dama.checkers.event;

import chess.dama.checkers.ai.Side;

public class PlayerContext extends BaseHolder {
	public PlayerContext(Side side) {
		super(side);
	}
}
