package chess.dama.checkers.ui;

import chess.dama.checkers.Game;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.event.MoveSubmittedEvent;

import de.greenrobot.event.EventBus;

/**
 * Computes a move on a copy of the game and posts it as a {@link MoveSubmittedEvent}.
 */
class MoveTask implements Runnable {

    final MoveFragment moveFragment;

    private Game game;

    /**
     * Constructs an instance of {@link MoveTask} with the specified parameters required to make a move.
     * @param moveFragment the reference to the {@link MoveFragment}
     * @param game the source of the {@link Game} state entity.
     */
    MoveTask(MoveFragment moveFragment, Game game) {
            this.moveFragment = moveFragment;
            this.game = game;
    }

    @Override
    public void run() {
        Thread currentThread = Thread.currentThread();
        currentThread.setPriority(Thread.MAX_PRIORITY);
        long time = System.currentTimeMillis();
        Move gameMove = game.suggestMove();
        final Move correctMove = moveFragment.getGame().findMove(gameMove);
        game = null;
        // wait until at least 100 ms have passed since the computation started
        long delay = 100 - (System.currentTimeMillis() - time);
        if(currentThread.isInterrupted()) {
            return;
        }
        if(delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                currentThread.interrupt();
            }
        }
        if(currentThread.isInterrupted()) {
            return;
        }
        EventBus.getDefault().post(new MoveSubmittedEvent(correctMove));
    }
}
