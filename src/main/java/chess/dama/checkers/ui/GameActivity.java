/*
 * Runs the draughts game screen. One shared Game from Game.getInstance outlives this activity, so
 * a re-created screen keeps the running game. A MoveFragment starts, stops and computes games, and
 * a DraughtsBoardImageView draws them. Game progress arrives as EventBus events handled on the
 * main thread: TurnEvent refreshes the turn and may start the engine, MoveSubmittedEvent animates a
 * correct move, and GameOverEvent shows the result and, a second later through the Handler, reopens
 * the new-game flow. A new game starts from a dialog whose choice returns to
 * onNewGameOptionSelected, passes the ad check and reaches startOpponentOption.
 */
package chess.dama.checkers.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import chess.dama.checkers.Game;
import chess.dama.checkers.R;
import chess.dama.checkers.ads.AdsManager;
import chess.dama.checkers.ai.ComputerPlayer;
import chess.dama.checkers.ai.Difficulty;
import chess.dama.checkers.ai.Player;
import chess.dama.checkers.ai.PlayerFactory;
import chess.dama.checkers.ai.Side;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.event.GameOverEvent;
import chess.dama.checkers.event.DrawOfferEvent;
import chess.dama.checkers.event.MoveSubmittedEvent;
import chess.dama.checkers.event.TurnEvent;
import chess.dama.checkers.prefs.Settings;
import chess.dama.checkers.rules.GameRules;
import chess.dama.checkers.rules.RulesFactory;

import de.greenrobot.event.EventBus;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class GameActivity extends AppCompatActivity implements Handler.Callback {

    //UI
    private MoveFragment gameFragment;
    private DraughtsBoardImageView boardView;
    private SmoothProgressBar progressBar;
    private AdsManager adManager;

    /**
     * Delivers delayed messages to handleMessage below. Its queue is cleared on pause, on state
     * save and before any new-game or capture dialog, so a stale message never opens a second
     * dialog.
     */
    private final Handler handler = new Handler(this);

    /**
     * Last opponent option chosen in the new-game dialog, replayed by startPendingOption. It
     * starts at 0, which startOpponentOption maps to the expert computer.
     */
    private int pendingOption = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        setSupportActionBar(findViewById(R.id.toolbar));

        //Get the MoveFragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a MoveFragment that survived re-creation, so only one is added under its
        // class-name tag.
        gameFragment = MoveFragment.find(fragmentManager);
        if (gameFragment == null) {
            gameFragment = MoveFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(gameFragment, MoveFragment.class.getSimpleName())
                    .commit();
        }

        //loads the settings for the game
        Settings.load(this);
        // A fresh Game with the saved rules is built only when none exists, so rotating the screen
        // keeps the running game. startNewGame here only shows the start dialog.
        if (getGameController() == null) {
            //Start a new game
            GameRules rules = RulesFactory.loadRules(this);
            Game.setInstance(new Game(rules));
            startNewGame();
        }

        //game ads manager
        adManager = new AdsManager(this);

        //get the view ready
        ImageView animationView = findViewById(R.id.animation_view);
        // The cast requires the animation_view drawable to be an AnimationDrawable; the board
        // keeps it to play the capture explosion.
        AnimationDrawable drawAnimation = (AnimationDrawable) animationView.getDrawable();

        boardView = findViewById(R.id.checkersBoard);
        boardView.setAnimationExplosion(drawAnimation);

        //Progress Bar
        progressBar = findViewById(R.id.progress_bar);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);
        // Animation on the shared game resumes here and is ended in onPause with the same board
        // animation object, so the two calls must stay paired.
        getGameController().resumeAnimation(boardView.getMoveDraughtAnimation());
        boardView.refresh();
        boardView.invalidate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // After state is saved, a pending game-over message must not try to show the new-game
        // dialog, so every queued message is dropped; passing null removes all of them.
        super.onSaveInstanceState(outState);
        //stops any pending messages
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //stops any pending messages - on Pause is the same as onSaveInstanceState
        handler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);
        getGameController().pauseAnimation(boardView.getMoveDraughtAnimation());
    }

    @Override
    protected void onDestroy() {
        boardView.release();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Main menu overflow
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.game_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_undo:
                undoMove();
                return true;
            case R.id.action_new_game:
                startNewGame();
                return true;
            case R.id.settings:
                onSettingsRequested();
                return true;
            default:
                // If we got here, the user's action was not recognized
                return super.onOptionsItemSelected(item);
        }
    }

    private void onSettingsRequested() {
        // Opening settings from the menu clears this flag for good, so later new-game dialogs use
        // new_game_list without the settings entry.
        if (Settings.showSettingsInNewGameDialog)
            Settings.setShowSettingsInNewGameDialog(this, false);
        openSettingsScreen();
    }

    final void openSettingsScreen() {
        // Request code 1 is the only one onActivityResult acts on, and SettingsActivity always
        // finishes with RESULT_OK.
        startActivityForResult(new Intent(this, SettingsActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                //create a new game
                Settings.load(this);

                //read only ...
                Game game = getGameController();

                GameRules oldRules = game.getRules();
                GameRules rules = RulesFactory.loadRules(this);

                // Restarts when the rules, board size or queen priority changed, or when no game
                // is in progress. For example, if none of the three differ and the game is
                // running, the current game simply continues.
                boolean isGameToBeRestarted = !oldRules.isSameRules(rules) ||
                        oldRules.getBoardSize() != rules.getBoardSize() ||
                        oldRules.hasQueenPriority() != rules.hasQueenPriority() ||
                        game.isIdle() || game.isPaused();

                if (isGameToBeRestarted) {
                    //create a new game for new rules
                    startNewGame();
                }
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null)
                    actionBar.show();

            }
        }
    }

    /**
     * Starts a game with the option last stored by startGameAfterAd, or the expert computer if
     * nothing was stored yet.
     */
    public void startPendingOption() {
        //load the previous selection
        startOpponentOption(pendingOption);
    }

    /**
     * Maps a new-game list index to an opponent: 0 expert, 1 hard, 2 medium, 4 two humans. Every
     * other value, including 3, gives the easy computer, and index 5 never arrives because
     * onNewGameOptionSelected sends it to settings.
     */
    private void startOpponentOption(int option) {
        //play on an opponent
        switch (option) {
            case 0:
                //expert level
                startComputerGame(Difficulty.COMPUTER_EXPERT);
                break;
            case 1:
                //hard level
                startComputerGame(Difficulty.COMPUTER_HARD);
                break;
            case 2:
                //moderated level
                startComputerGame(Difficulty.COMPUTER_MEDIUM);
                break;
            case 4:
                //2 players mode
                startHumanGame();
                break;
            default:
                //easy level
                startComputerGame(Difficulty.COMPUTER_EASY);
                break;
        }
    }

    private void startComputerGame(Difficulty type) {
        //Computer vs Player
        GameRules rules = RulesFactory.loadRules(this);
        // The human takes the side the rules say moves first, and the computer takes the opposite.
        // startGame always receives white before black, hence the branch.
        Player player = new Player(rules.getFirstPlayer(), getString(R.string.your_turn));
        ComputerPlayer computer = PlayerFactory.createPlayer(this, type, player.getOpposite());
        if (player.isWhite())
            startGame(rules, player, computer);
        else
            startGame(rules, computer, player);

        //check whether the computer moves first
        if (computer.hasTurn()) {
            // When the computer moves first, a TurnEvent goes to the EventBus so the
            // TurnEvent handler re-reads the side to move and starts the engine if it is the
            // computer.
            EventBus.getDefault().post(new TurnEvent());
        }
    }

    private void startHumanGame() {
        //Human2Human
        Player white = new Player(Side.WHITE, getString(R.string.player_white));
        Player black = new Player(Side.BLACK, getString(R.string.player_black));
        startGame(RulesFactory.loadRules(this), white, black);
    }


    private void startGame(GameRules settings, Player white, Player black) {
        //Start a new game
        gameFragment.startNewGame(settings, white, black);

        //Title
        String name = getGameController().getCurrentSide().getName();
        // The title shows the name of whichever side moves first, for example the your_turn text
        // when the human starts against the computer.
        showTitle(name);

        //Game Board
        boardView.refresh();
        boardView.invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only on API 16 devices whose manufacturer string is exactly LGE. Menu key-down
        // is consumed there, and onKeyUp opens the options menu directly; every other key or
        // device takes the normal path.
        if ((keyCode == KeyEvent.KEYCODE_MENU) &&
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) &&
                (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            return true; // Consume the event
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU) &&
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) &&
                (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            openOptionsMenu();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    //Events
    public void onEventMainThread(TurnEvent event) {
        // Runs on each turn change and shows whose move it is. A computer side shows the progress
        // bar and starts the engine. A human side hides the bar and, when enabled and that side
        // can keep capturing, shows the mandatory capture dialog.
        Game game = getGameController();
        Player player = game.getCurrentSide();
        showTitle(player.getName());
        if (player.isComputer()) {
            showProgress();
            //start the engine
            gameFragment.startComputing();
        } else {
            hideProgress();
            //Mandatory capture dialog
            if (Settings.showMandatoryCaptureDialog && game.mustCapture(player)) {
                showMandatoryCaptureDialog();

            }
        }
        boardView.invalidate();
    }

    public void onEventMainThread(MoveSubmittedEvent event) {
        // Only a CORRECT move is animated and clears the progress
        // bar; null and other statuses are ignored.
        Move move = event.getMove();
        if (move != null) {
            switch (move.getStatus()) {
                case CORRECT:
                    boardView.animateMove(move);
                    hideProgress();
                    break;
            }
        }
    }

    public void onEventMainThread(GameOverEvent event) {
        // Result codes map to titles: 2 draw, 3 won, 4 lost, and any other value keeps the plain
        // game_over text.
        int value = event.getValue();
        int titleRes = R.string.game_over;
        switch (value) {
            case 2:
                titleRes = R.string.draw;
                break;
            case 3:
                titleRes = R.string.game_over_you_have_won;
                break;
            case 4:
                titleRes = R.string.game_over_you_have_lost;
                break;
        }
        showTitleResource(titleRes);
        hideProgress();

        // Message 13 reaches handleMessage one second later and opens the new-game flow; pausing
        // before then drops it.
        handler.sendEmptyMessageDelayed(13, 1000);
    }

    public void onEventMainThread(DrawOfferEvent event) {
        showFragment(new DrawOfferDialogFragment());
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void showTitleResource(int titleRes) {
        showTitle(getString(titleRes));
    }

    private void showTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(title);
    }


    /**
     * Undo falls back to the new-game flow when the game is idle, paused or has nothing to undo;
     * otherwise it calls undo on the game and redraws.
     */
    void undoMove() {
        Game game = getGameController();
        if (game.isIdle() || game.isPaused() || !game.canUndo()) {
            //restart new game
            startNewGame();
        } else {
            game.undo();

            //Game Board
            boardView.invalidate();
        }
    }

    public void startNewGame() {
        // Clears queued messages first so a pending game-over message cannot open a second dialog
        // on top of this one.
        handler.removeCallbacksAndMessages(null);
        // While Settings.showRulesDialog is set, the rules dialog is shown instead of the new-game
        // list.
        showFragment(Settings.showRulesDialog ? new RulesDialogFragment() : new NewGameDialogFragment());
    }

    /**
     * A touch on the board while no game runs, not started or over, opens the new-game flow.
     */
    void onInactiveBoardTouch() {
        startNewGame();
    }

    private void showMandatoryCaptureDialog() {
        handler.removeCallbacksAndMessages(null);
        showFragment(new MandatoryCaptureDialogFragment());
    }

    private void showFragment(DialogFragment dialog) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        dialog.show(ft, null);
    }

    //option 5 opens the settings, the other options start a game
    final void onNewGameOptionSelected(int which) {
        if (which == 5) {
            openSettingsScreen();
        } else {
            startGameAfterAd(which);
        }
    }

    private void startGameAfterAd(int option) {
        //store the pending selection
        pendingOption = option;
        gameFragment.stopGame();
        hideProgress();

        //check for full-screen ad
        adManager.incrementGames();
        // isAdDue is checked against the current time in milliseconds, after the ad manager has
        // counted this game.
        long time = System.currentTimeMillis();
        if (adManager.isAdDue(time)) {
            if (!adManager.isLoaded()) {
                adManager.loadAd();
                startOpponentOption(option);
            } else {
                adManager.showAd(time);
            }
        } else {
            startOpponentOption(option);
        }
    }

    /**
     * All game access goes through the shared Game instance, which is null until onCreate has
     * created one.
     */
    final Game getGameController() {
        return Game.getInstance();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 13 is handled; returning false for others lets the Handler use its default
        // handling.
        switch (msg.what) {
            case 13: {
                //sent a moment after a game is over
                startNewGame();
                return true;
            }
        }
        return false;
    }

    void applyRulesPreset(String name) {
        Settings.saveRules(this, RulesFactory.rulesByName(name));
        startNewGame();
    }
    

}
