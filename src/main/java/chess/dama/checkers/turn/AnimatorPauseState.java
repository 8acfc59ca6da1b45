package chess.dama.checkers.turn;

import android.animation.ValueAnimator;
import android.os.Build;

import chess.dama.checkers.ai.Player;

public class AnimatorPauseState extends TurnState {

    public AnimatorPauseState(Player game) {
        super(game);
    }

    @Override
    public void onAnimationStep(ValueAnimator updater) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (updater != null && updater.isRunning()) {
                updater.pause();
            }
        } else if (updater != null) {
            updater.cancel();
        }
        game.setStrategy(new AnimatorResumeState(game));
    }
}
