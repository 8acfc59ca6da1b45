package chess.dama.checkers.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import chess.dama.checkers.Game;
import chess.dama.checkers.GameBuilder;
import chess.dama.checkers.ai.Player;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.event.GameOverEvent;
import chess.dama.checkers.event.SelectEvent;
import chess.dama.checkers.event.MoveSubmittedEvent;
import chess.dama.checkers.event.MoveAnimatedEvent;
import chess.dama.checkers.event.MoveMatchedEvent;
import chess.dama.checkers.event.CaptureEvent;
import chess.dama.checkers.rules.GameRules;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A retained fragment that computes moves of the current {@link Game} on a background thread
 * and plays the game sounds in response to game events.
 */
public class MoveFragment extends Fragment {

    /** the pending move computation, if any */
    private Future moveFuture;

    /** the service executor */
    private ExecutorService executor;

    /** plays the game sounds */
    private SoundPlayer soundPlayer;

    /**
     * Creates a new instance of {@link MoveFragment}.
     *
     * @return the created instance of {@link MoveFragment}.
     */
    public static MoveFragment newInstance() {
        return new MoveFragment();
    }

    /**
     * Finds and instance of this class in the fragment manager if it exists.
     *
     * @param manager the instance of the fragment manager
     * @return the instance of {@link MoveFragment} fragment, if any.
     */
    public static MoveFragment find(FragmentManager manager) {
        return (MoveFragment) manager.findFragmentByTag(MoveFragment.class.getSimpleName());
    }

    /**
     * Default constructor
     */
    public MoveFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        soundPlayer = new SoundPlayer();
        soundPlayer.loadSounds(getActivity());
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopGame();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdownNow();
        soundPlayer.release();
    }

    /**
     * Stops the game if exists.
     */
    public void stopGame() {
        cancelMove();
        if(soundPlayer != null) {
            soundPlayer.stopSound();
        }
        final Game game = getGame();
        if(game != null) {
            game.unregisterBus();
        }
    }

    /**
     * Plays a negative sound for an incorrect human move, otherwise cancels the pending computation.
     *
     * @param event the posted event
     */
    public void onEvent(MoveSubmittedEvent event) {
        Move gameMove = event.getMove();
        if(getGame().getCurrentSide().isHuman()) {
            if(!gameMove.isCorrect()) {
                soundPlayer.playSelectNegative();
            }
        } else {
            cancelMove();
        }
    }

    public void onEvent(SelectEvent event) {
        final boolean hasMove = getGame().hasMoves(event.getEntity());
        if(hasMove) {
            soundPlayer.playSelectPositive();
        } else {
            soundPlayer.playSelectNegative();
        }
    }

    public void onEvent(MoveMatchedEvent event) {
        if(getGame().getCurrentSide().isHuman()) {
            soundPlayer.playSelectPositive();
        }
    }

    public void onEvent(CaptureEvent event) {
        soundPlayer.playCapture();
    }

    public void onEvent(MoveAnimatedEvent event) {
        Move move = event.getMove();
        final boolean human = getGame().getCurrentSide().isHuman();
        if(human && move.hasPromotion()) {
            soundPlayer.playBecomeQueen();
        }
    }

    public void onEventMainThread(GameOverEvent event) {
        switch (event.getValue()) {
            case 2:
                soundPlayer.playGameWin();
                break;
            case 3:
                soundPlayer.playGameWin();
                break;
            case 4:
                soundPlayer.playGameLost();
                break;
            default:
                break;
        }
    }

    /**
     * Starts computing the next move on a copy of the current game in the background.
     */
    public void startComputing() {
        final Game gameContext = new Game(getGame());
        moveFuture = executor.submit(new MoveTask(this, gameContext), null);
    }

    /**
     * Retrieves the current game instance.
     * @return the current {@link Game} instance.
     */
    synchronized final Game getGame() {
        return Game.getInstance();
    }

    public void startNewGame(GameRules rules, Player white, Player black) {
        stopGame();
        final Game newGame = new GameBuilder().withWhite(white).withBlack(black).withRules(rules).build();
        Game.setInstance(newGame);
        newGame.registerBus();
    }

    /**
     * Cancels the current move if exists.
     */
    private synchronized void cancelMove() {
        if(moveFuture != null) {
            if(!moveFuture.isDone()) {
                moveFuture.cancel(true);
            }
            moveFuture = null;
        }
    }

}
