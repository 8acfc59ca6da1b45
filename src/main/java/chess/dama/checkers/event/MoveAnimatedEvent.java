/*
 * Carries a Move and tags it with the side given by the moving entity's player color.
 */
package chess.dama.checkers.event;

import chess.dama.checkers.direction.Move;

public class MoveAnimatedEvent extends SideEvent {

	private final Move game;
	
	public MoveAnimatedEvent(Move game) {
		super(game.getEntity().getPlayerColor());
		this.game = game;
	}
	
	public Move getMove() {
		return game;
	}
}
