package chess.dama.checkers.turn;

import android.animation.ValueAnimator;

import chess.dama.checkers.Game;
import chess.dama.checkers.ai.Player;
import chess.dama.checkers.board.Cell;

public abstract class TurnState {

    final Player game;

    TurnState(Player game) {
        this.game = game;
    }

    public boolean canCapture(Cell cell) {
        return false;
    }

    public boolean canMove(Cell cell) {
        return false;
    }

    public boolean canEndTurn() {
        return false;
    }

    public boolean isActive() {
        return true;
    }

    public boolean isMandatory() {
        return false;
    }

    public void onAnimationEnd(ValueAnimator updater, Game turnResolver) {}

    public void onAnimationStep(ValueAnimator updater) {}

    public boolean isDone() {
        return false;
    }
}
