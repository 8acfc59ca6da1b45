package chess.dama.checkers.turn;

import chess.dama.checkers.ai.Player;

public class ForbiddenTurnState extends TurnState {

    public ForbiddenTurnState(Player turnResolver) {
        super(turnResolver);
    }

    @Override
    public boolean isActive() {
        return false;
    }

}
