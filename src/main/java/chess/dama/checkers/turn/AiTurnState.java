/*
 * Turn state for a side whose player may be computer-controlled. A human tap clears any move in
 * progress and selects anew, while a computer player ignores taps and is prompted by a TurnEvent
 * when animation resumes; pausing does nothing here.
 */
package chess.dama.checkers.turn;

import android.animation.ValueAnimator;

import chess.dama.checkers.Game;
import chess.dama.checkers.ai.Player;
import chess.dama.checkers.board.Cell;
import chess.dama.checkers.event.TurnEvent;

import de.greenrobot.event.EventBus;

public class AiTurnState extends TurnState {

    public AiTurnState(Player player) {
        super(player);
    }

    @Override
    public boolean selectCell(Cell cell) {
        // Computer players ignore taps; a human's pending move is cleared first so each tap starts
        // a fresh selection.
        if (player.isComputer()) {
            return false;
        }
        player.clearMoveState();
        return player.selectAt(cell.getPosition());
    }

    @Override
    public boolean isAwaitingMove() {
        return true;
    }

    @Override
    public void pauseAnimation(ValueAnimator animator) { }

    @Override
    public void resumeAnimation(ValueAnimator animator, Game game) {
        if (player.isComputer()) {
            // Human players get no event here; only a computer turn is signalled on the default
            // EventBus.
            EventBus.getDefault().post(new TurnEvent());
        }
    }

    @Override
    public boolean canUndo() {
        return !player.isComputer();
    }
}
