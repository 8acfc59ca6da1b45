package chess.dama.checkers.turn;

import android.animation.ValueAnimator;

import chess.dama.checkers.Game;
import chess.dama.checkers.ai.Player;
import chess.dama.checkers.board.Cell;
import chess.dama.checkers.event.NullHolder;

import de.greenrobot.event.EventBus;

public class AiTurnState extends TurnState {

    public AiTurnState(Player turnResolver) {
        super(turnResolver);
    }

    @Override
    public boolean canCapture(Cell cell) {
        if (game.isComputer()) {
            return false;
        }
        game.clearMoveState();
        return game.selectAt(cell.getPosition());
    }

    @Override
    public boolean isMandatory() {
        return true;
    }

    @Override
    public void onAnimationStep(ValueAnimator updater) { }

    @Override
    public void onAnimationEnd(ValueAnimator updater, Game turnResolver) {
        if (game.isComputer()) {
            EventBus.getDefault().post(new NullHolder());
        }
    }

    @Override
    public boolean isDone() {
        return !game.isComputer();
    }
}
