package chess.dama.checkers.event;

import chess.dama.checkers.direction.Move;

public class MoveHolder extends BaseHolder {

	private final Move game;
	
	public MoveHolder(Move game) {
		super(game.getEntity().getPlayerColor());
		this.game = game;
	}
	
	public Move getGame() {
		return game;
	}
}
