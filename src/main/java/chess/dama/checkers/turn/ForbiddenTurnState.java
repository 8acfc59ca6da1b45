/*
 * State for a player who may not move: hasTurn returns false and every other inherited default
 * refuses input and ignores animation calls.
 */
package chess.dama.checkers.turn;

import chess.dama.checkers.ai.Player;

public class ForbiddenTurnState extends TurnState {

    public ForbiddenTurnState(Player player) {
        super(player);
    }

    @Override
    public boolean hasTurn() {
        return false;
    }

}
