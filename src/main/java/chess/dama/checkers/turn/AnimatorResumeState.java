package chess.dama.checkers.turn;

import android.animation.ValueAnimator;
import android.os.Build;

import chess.dama.checkers.Game;
import chess.dama.checkers.ai.Player;
import chess.dama.checkers.direction.Move;

public class AnimatorResumeState extends TurnState {

    public AnimatorResumeState(Player game) {
        super(game);
    }

    @Override
    public void onAnimationEnd(ValueAnimator updater, Game turnResolver) {
        boolean isRunning = false;
        Move moveState = game.getMoveState();
        if (moveState != null) {
            moveState.markCaptured();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (updater != null && updater.isPaused()) {
                updater.resume();
                isRunning = true;
            }
        }
        if (!isRunning) {
            turnResolver.completeTurn(game, moveState);
        }
    }
}
