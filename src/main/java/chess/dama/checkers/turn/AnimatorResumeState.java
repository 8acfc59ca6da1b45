/*
 * Finishes a paused move: it marks the pending move's captures, then resumes a paused animator or,
 * failing that, completes the turn at once through Game.completeTurn.
 */
package chess.dama.checkers.turn;

import android.animation.ValueAnimator;
import android.os.Build;

import chess.dama.checkers.Game;
import chess.dama.checkers.ai.Player;
import chess.dama.checkers.direction.Move;

public class AnimatorResumeState extends TurnState {

    public AnimatorResumeState(Player player) {
        super(player);
    }

    @Override
    public void resumeAnimation(ValueAnimator animator, Game game) {
        boolean isRunning = false;
        Move moveState = player.getMoveState();
        if (moveState != null) {
            // Captures are marked before either branch, so they are set whether the animation
            // resumes or the turn completes here.
            moveState.markCaptured();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (animator != null && animator.isPaused()) {
                animator.resume();
                isRunning = true;
            }
        }
        // Before KitKat the animator was cancelled when paused, so the turn always completes here;
        // the same happens for a null or unpaused animator. A null moveState is passed on as it
        // is.
        if (!isRunning) {
            game.completeTurn(player, moveState);
        }
    }
}
