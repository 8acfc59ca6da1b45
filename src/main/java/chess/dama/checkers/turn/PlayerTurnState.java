package chess.dama.checkers.turn;

import android.animation.ValueAnimator;

import chess.dama.checkers.ai.Player;
import chess.dama.checkers.board.Cell;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.entities.Entity;

public class PlayerTurnState extends TurnState {

    public PlayerTurnState(Player turnResolver) {
        super(turnResolver);
    }

    @Override
    public boolean canMove(Cell cell) {
        return !game.isComputer() && game.applyTouch(cell, false);
    }

    @Override
    public boolean canCapture(Cell cell) {
        return !game.isComputer() &&
                (game.selectAt(cell.getPosition()) ||
                game.applyTouch(cell, true));
    }

    @Override
    public boolean canEndTurn() {
        continueCapture();
        return true;
    }

    private void continueCapture() {
        // Selected entity with more than one move continues with its next move
        Entity entity = game.getSelectedEntity();
        if (entity != null && entity.getMoveCount() > 1) {
            Move move = game.findMoveFrom(entity);
            if (move != null) {
                game.setMoveState(move);
            }
        }
    }

    @Override
    public void onAnimationStep(ValueAnimator updater) {
        game.clearMoveState();
        game.clearSelection();
    }

    @Override
    public boolean isMandatory() {
        return true;
    }

    @Override
    public boolean isDone() {
        return true;
    }
}
