/*
 * Pauses the move animation and switches the player to AnimatorResumeState, so the next resume
 * call either continues the animation or completes the turn.
 */
package chess.dama.checkers.turn;

import android.animation.ValueAnimator;
import android.os.Build;

import chess.dama.checkers.ai.Player;

public class AnimatorPauseState extends TurnState {

    public AnimatorPauseState(Player player) {
        super(player);
    }

    @Override
    public void pauseAnimation(ValueAnimator animator) {
        // From KitKat a running animator is paused in place; earlier API levels lack pause, so any
        // animator is cancelled. The state switch happens even when the animator is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (animator != null && animator.isRunning()) {
                animator.pause();
            }
        } else if (animator != null) {
            animator.cancel();
        }
        player.setStrategy(new AnimatorResumeState(player));
    }
}
