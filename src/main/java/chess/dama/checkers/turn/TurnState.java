/*
 * Base for a player's turn state, swapped on the Player through setStrategy. The defaults refuse
 * every input, allow the turn, wait for no move, forbid undo and ignore animation calls;
 * subclasses override only what differs.
 */
package chess.dama.checkers.turn;

import android.animation.ValueAnimator;

import chess.dama.checkers.Game;
import chess.dama.checkers.ai.Player;
import chess.dama.checkers.board.Cell;

public abstract class TurnState {

    /**
     * Fixed at construction; the package-private constructor limits subclasses to this package.
     */
    final Player player;

    TurnState(Player player) {
        this.player = player;
    }

    public boolean selectCell(Cell cell) {
        return false;
    }

    public boolean dragToCell(Cell cell) {
        return false;
    }

    public boolean submitMove() {
        return false;
    }

    public boolean hasTurn() {
        return true;
    }

    public boolean isAwaitingMove() {
        return false;
    }

    public void resumeAnimation(ValueAnimator animator, Game game) {}

    public void pauseAnimation(ValueAnimator animator) {}

    public boolean canUndo() {
        return false;
    }
}
