/*
 * Completes a board move animation. When the animator ends, it stops the board's explosion
 * animation, marks the board's current move as captured, and hands a MoveAnimatedEvent for the
 * animated move to the default EventBus.
 */
package chess.dama.checkers.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import chess.dama.checkers.direction.Move;
import chess.dama.checkers.event.MoveAnimatedEvent;

import de.greenrobot.event.EventBus;

class MoveAnimationListener extends AnimatorListenerAdapter {

        final DraughtsBoardImageView board;
        final Move move;

        MoveAnimationListener(DraughtsBoardImageView board, Move move) {
            this.board = board;
            this.move = move;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            board.explosionAnimation.stop();
            board.currentMove.markCaptured();
            EventBus.getDefault().post(new MoveAnimatedEvent(move));

        }
    }
