/*
 * Turn state for a side that accepts input. Taps and drags go to the Player unless it is
 * computer-controlled, submitMove chains a further move of the selected piece, and pausing
 * animation discards the selection and pending move.
 */
package chess.dama.checkers.turn;

import android.animation.ValueAnimator;

import chess.dama.checkers.ai.Player;
import chess.dama.checkers.board.Cell;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.entities.Entity;

public class PlayerTurnState extends TurnState {

    public PlayerTurnState(Player player) {
        super(player);
    }

    @Override
    public boolean dragToCell(Cell cell) {
        return !player.isComputer() && player.applyTouch(cell, false);
    }

    @Override
    public boolean selectCell(Cell cell) {
        // A tap first tries to select a piece at the cell and only then is passed to applyTouch
        // with true; a drag passes false.
        return !player.isComputer() &&
                (player.selectAt(cell.getPosition()) ||
                player.applyTouch(cell, true));
    }

    @Override
    public boolean submitMove() {
        // Always reports true, whether or not a follow-on move was found.
        continueCapture();
        return true;
    }

    private void continueCapture() {
        // Selected entity with more than one move continues with its next move
        Entity entity = player.getSelectedEntity();
        // A null result from findLoopMove leaves the current move state as it was.
        if (entity != null && entity.getMoveCount() > 1) {
            Move move = player.findLoopMove(entity);
            if (move != null) {
                player.setMoveState(move);
            }
        }
    }

    @Override
    public void pauseAnimation(ValueAnimator animator) {
        // Clearing both means the turn resumes with nothing selected and no move pending.
        player.clearMoveState();
        player.clearSelection();
    }

    @Override
    public boolean isAwaitingMove() {
        return true;
    }

    @Override
    public boolean canUndo() {
        return true;
    }
}
