/*
 * Exercises the game screen end to end under Robolectric. Each test goes through the rules and
 * new-game dialogs using GameScreen helpers, then drags or taps pieces on the board and checks the
 * board, the toolbar title, the sounds and the dialogs. Frames run only as the test advances the
 * clock, so every move is followed by settle or awaitMoves before its result is checked. Several
 * tests clear the board with emptyBoard, place pieces with put and then call collectMoves, so the
 * side to move gets moves for the new position.
 */
package chess.dama.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.MotionEvent;
import android.support.v7.preference.PreferenceManager;
import android.view.View;

import chess.dama.checkers.ai.Difficulty;
import chess.dama.checkers.ai.Player;
import chess.dama.checkers.ai.PlayerFactory;
import chess.dama.checkers.ai.Side;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.entities.Entity;
import chess.dama.checkers.prefs.Settings;
import chess.dama.checkers.rules.RulesFactory;
import chess.dama.checkers.ui.DraughtsBoardImageView;
import chess.dama.checkers.ui.DrawOfferDialogFragment;
import chess.dama.checkers.ui.MandatoryCaptureDialogFragment;
import chess.dama.checkers.ui.MoveFragment;
import chess.dama.checkers.ui.NewGameDialogFragment;
import chess.dama.checkers.ui.RulesDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends GameScreen {

    /**
     * Picks the first preset in the rules dialog shown at first start, then the given new-game
     * option. In these tests, options 0 to 3 start a game against the computer, and option 4
     * starts one whose title names the side to move.
     */
    private void startGame(int option) {
        start();
        chooseItem(0);
        chooseItem(option);
    }

    private String title() {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    @Test
    public void startShowsBoardAndRulesDialogOnFirstRun() {
        start();
        assertNotNull(activity.findViewById(R.id.toolbar));
        assertTrue(activity.findViewById(R.id.checkersBoard).getWidth() > 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertNotNull(activity.findViewById(R.id.adView));
        assertTrue(openDialog() instanceof RulesDialogFragment);
        assertEquals(8, items().length);
    }

    @Test
    public void rulesPresetIsSavedAndOpensNewGameDialog() {
        start();
        // Item 2 of the rules dialog is the English preset. Choosing it saves those rules and
        // moves on to the new-game dialog with its 6 options.
        chooseItem(2);
        assertEquals("english", RulesFactory.loadRules(activity).getRulesType());
        assertEquals("checkers", RulesFactory.loadRules(activity).getQueenMovesType());
        assertTrue(openDialog() instanceof NewGameDialogFragment);
        assertEquals(6, items().length);
    }

    @Test
    public void touchSelectsHintsRejectsAndPlaysMoves() throws Exception {
        startGame(4);
        assertEquals("White", title());
        Game game = Game.getInstance();
        // Pressing on the white draught at (2, 5) selects it and marks cells around it; only the
        // raw state numbers are compared.
        touch(MotionEvent.ACTION_DOWN, 2, 5);
        assertTrue(played(R.raw.select_draught_positive));
        assertEquals(4, game.getBoard().getCell(3, 4).getState());
        assertEquals(3, game.getBoard().getCell(0, 5).getState());
        // Dragging over (4, 3) changes that cell's state. Releasing there is refused with the
        // negative sound and leaves the cell empty.
        touch(MotionEvent.ACTION_MOVE, 4, 3);
        assertEquals(6, game.getBoard().getCell(4, 3).getState());
        touch(MotionEvent.ACTION_UP, 4, 3);
        assertTrue(played(R.raw.select_draught_negative));
        assertFalse(game.getBoard().isOccupied(new Point(4, 3)));

        // A legal drag only starts the animation; settle lets it finish before the board and title
        // are checked.
        drag(2, 5, 3, 4);
        settle(1000);
        assertTrue(game.getBoard().isOccupied(new Point(3, 4)));
        assertEquals("Black", title());
        // black replies by two taps: select, then the target
        touch(MotionEvent.ACTION_DOWN, 1, 2);
        touch(MotionEvent.ACTION_UP, 1, 2);
        touch(MotionEvent.ACTION_DOWN, 2, 3);
        touch(MotionEvent.ACTION_UP, 2, 3);
        settle(1000);
        assertTrue(game.getBoard().isOccupied(new Point(2, 3)));
        assertEquals("White", title());
    }

    @Test
    public void computerRepliesAtEachLevel() throws Exception {
        start();
        chooseItem(0);
        for (int option = 0; option < 4; option++) {
            if (option > 0) {
                activity.startNewGame();
            }
            chooseItem(option);
            assertEquals("Your turn", title());
            Game game = Game.getInstance();
            drag(2, 5, 3, 4);
            // The title turns to the computer's name while it is thinking. The loop polls up to 50
            // frames of 20 ms for that to happen.
            String computer = game.getComputerPlayer().getName();
            for (int frame = 0; frame < 50 && !computer.equals(title()); frame++) {
                idle();
            }
            assertEquals(computer, title());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
            // The two moves are the human's opening step and the computer's reply, and the reply
            // must be black's.
            awaitMoves(game, 2);
            assertEquals(2, game.getHistory().size());
            assertEquals(Side.BLACK, ((Move) game.getHistory().getLast()).getEntity().getPlayerColor());
            assertEquals("Your turn", title());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        }
    }

    @Test
    public void computerAvoidsBeingLeftWithoutMovesAndKeepsPiecesWhenStopped() {
        // No activity is started here. The game is built directly with a human white side, an easy
        // computer black side and Polish rules, then installed as the running instance that
        // emptyBoard and put work on.
        Game.setInstance(new GameBuilder().withWhite(new Player(Side.WHITE, ""))
                .withBlack(PlayerFactory.createPlayer(Difficulty.COMPUTER_EASY, "", Side.BLACK))
                .withRules(RulesFactory.polishRules()).build());
        Game game = emptyBoard();
        Entity black = put(Side.BLACK, false, 1, 2);
        put(Side.WHITE, false, 1, 4);
        put(Side.WHITE, false, 2, 5);
        put(Side.WHITE, false, 3, 2);
        // at (0, 3) black would have no move left, at (2, 3) it plays on
        assertEquals(new Point(2, 3), new Game(game).suggestMove().getEnd());

        // a search that is stopped leaves the piece on its cell
        Thread.currentThread().interrupt();
        game.computeMoves(black);
        // Clears the interrupt flag set above, so it does not reach later code on the test thread.
        Thread.interrupted();
        assertSame(black, game.getBoard().getEntityAt(new Point(1, 2)));
    }

    @Test
    public void mandatoryCaptureDialogThenCaptureExplodes() throws Exception {
        startGame(4);
        Game game = Game.getInstance();
        // After white steps to (3, 4) and black to (4, 3), white has a capture, and a dialog about
        // it opens.
        drag(2, 5, 3, 4);
        settle(1000);
        drag(5, 2, 4, 3);
        settle(1000);
        assertTrue(openDialog() instanceof MandatoryCaptureDialogFragment);
        // Confirming the dialog turns the static setting off, which is why GameScreen turns it
        // back on before each test.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(Settings.showMandatoryCaptureDialog);
        Entity black = game.getBoard().getEntityAt(new Point(4, 3));

        // The jump over (4, 3) must remove the black piece both from the board and from black's
        // list of pieces.
        drag(3, 4, 5, 2);
        settle(1000);
        assertNull(game.getBoard().getEntityAt(new Point(4, 3)));
        assertFalse(game.getBlackSide().getEntities().contains(black));
        assertTrue(game.getBoard().isOccupied(new Point(5, 2)));
        assertTrue(played(R.raw.capture));
        assertEquals("Black", title());
    }

    @Test
    public void draughtReachingFarRowBecomesQueen() throws Exception {
        startGame(4);
        Game game = emptyBoard();
        put(Side.WHITE, false, 2, 1);
        put(Side.BLACK, false, 5, 0);
        // Gathers white's moves for the hand-placed position before the drag.
        game.collectMoves(game.getWhiteSide());
        // (1, 0) is on row 0, the far row for white, which moves up, so this step promotes the
        // draught.
        drag(2, 1, 1, 0);
        settle(1000);
        assertTrue(game.getBoard().getEntityAt(new Point(1, 0)).isQueen());
        assertTrue(played(R.raw.become_queen));
        assertEquals("Black", title());
    }

    @Test
    public void undoTakesBackMoveAndComputerReply() throws Exception {
        startGame(3);
        // With no move played yet, undo opens the new-game dialog, and option 3 starts a fresh
        // game against the computer.
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertTrue(openDialog() instanceof NewGameDialogFragment);
        chooseItem(3);
        Game game = Game.getInstance();
        // The copy taken before any move keeps its own history: after two moves in the running
        // game, it still has nothing to undo.
        Game copy = new Game(game);
        drag(2, 5, 3, 4);
        awaitMoves(game, 2);
        assertFalse(copy.canUndo());
        // One undo takes back both the computer's reply and the human's move: the draught is back
        // on (2, 5), and black again has all 12 pieces.
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertFalse(game.canUndo());
        assertTrue(game.getBoard().isOccupied(new Point(2, 5)));
        assertFalse(game.getBoard().isOccupied(new Point(3, 4)));
        assertEquals(12, game.getBlackSide().getEntities().size());
        drag(2, 5, 3, 4);
        awaitMoves(game, 2);
        assertEquals(2, game.getHistory().size());
    }

    @Test
    public void gameOverShowsResultAndReopensNewGame() throws Exception {
        startGame(3);
        Game game = emptyBoard();
        // White's only piece at (2, 5) jumps black's only piece at (3, 4) and lands on (4, 3),
        // which ends the game in white's favour.
        put(Side.WHITE, false, 2, 5);
        put(Side.BLACK, false, 3, 4);
        game.collectMoves(game.getWhiteSide());
        drag(2, 5, 4, 3);
        // After 700 ms the result is already in the title, but the new-game dialog is not yet
        // open; it appears after a further second.
        settle(700);
        assertEquals(activity.getString(R.string.game_over_you_have_won), title());
        assertTrue(played(R.raw.game_win));
        assertNull(openDialog());
        settle(1000);
        assertTrue(openDialog() instanceof NewGameDialogFragment);
        openDialog().dismiss();
        idle();
        // Once the game is over, a touch anywhere on the board reopens the dialog that was
        // dismissed.
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        assertTrue(openDialog() instanceof NewGameDialogFragment);

        chooseItem(3);
        game = emptyBoard();
        // White steps from (4, 5) to (3, 4), right into black's jump from (2, 3) back to (4, 5),
        // and loses its only piece.
        put(Side.WHITE, false, 4, 5);
        put(Side.BLACK, false, 2, 3);
        game.collectMoves(game.getWhiteSide());
        drag(4, 5, 3, 4);
        awaitMoves(game, 2);
        assertEquals(activity.getString(R.string.game_over_you_have_lost), title());
        assertTrue(played(R.raw.game_lost));
    }

    /**
     * Sets up one queen per side and records count queen moves without a capture, so the next
     * queen move brings the count to count + 1.
     */
    private Game queensWithMoveCount(int count) {
        Game game = emptyBoard();
        Entity queen = put(Side.WHITE, true, 0, 7);
        put(Side.BLACK, true, 7, 2);
        for (int i = 0; i < count; i++) {
            game.updateNoCaptureCount(new Move(queen));
        }
        game.collectMoves(game.getWhiteSide());
        return game;
    }

    @Test
    public void drawOfferedAfter25QueenMoves() throws Exception {
        startGame(4);
        // 23 earlier moves plus this one make 24, one short of the draw offer.
        queensWithMoveCount(23);
        drag(0, 7, 1, 6);
        settle(1000);
        assertNull(openDialog());
        assertEquals("Black", title());

        activity.startNewGame();
        chooseItem(4);
        // With 24 earlier moves, the drag makes the 25th and the draw is offered. Declining keeps
        // the game running with black to move.
        Game game = queensWithMoveCount(24);
        drag(0, 7, 1, 6);
        settle(1000);
        assertTrue(openDialog() instanceof DrawOfferDialogFragment);
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Black", title());
        assertFalse(game.isPaused());

        activity.startNewGame();
        chooseItem(4);
        queensWithMoveCount(24);
        drag(0, 7, 1, 6);
        settle(1000);
        // Accepting the offer ends the game as a draw and leaves it paused.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.draw), title());
        assertTrue(Game.getInstance().isPaused());
    }

    @Test
    public void pauseHoldsAnimationAndRecreationKeepsGame() throws Exception {
        startGame(4);
        Game game = Game.getInstance();
        MoveFragment fragment = MoveFragment.find(activity.getSupportFragmentManager());
        drag(2, 5, 3, 4);
        // 100 ms lets the move animation start without letting it finish.
        settle(100);
        ValueAnimator animation = ((DraughtsBoardImageView) activity.findViewById(R.id.checkersBoard))
                .getMoveDraughtAnimation();
        // While the activity is paused, the animator stays paused too, so a second of clock does
        // not complete the move and white is still to move.
        controller.pause();
        assertTrue(animation.isPaused());
        settle(1000);
        assertEquals("White", title());
        controller.resume();
        settle(1000);
        assertEquals("Black", title());

        // Frames are allowed while the activity is recreated and paused again afterwards. The
        // controller now holds a new activity, while the game and MoveFragment instances stay the
        // same.
        ShadowChoreographer.setPaused(false);
        controller.recreate();
        ShadowChoreographer.setPaused(true);
        activity = controller.get();
        idle();
        assertSame(game, Game.getInstance());
        assertSame(fragment, MoveFragment.find(activity.getSupportFragmentManager()));
        drag(5, 2, 4, 3);
        settle(1000);
        assertTrue(game.getBoard().isOccupied(new Point(4, 3)));
    }

    @Test
    public void interstitialDueAfterTwoGamesAndThreeMinutesStartsGameWhenClosed() {
        // 181000 ms ago is one second past three minutes, and a counter of 1 makes the next game
        // the second.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("ads_last_shown", System.currentTimeMillis() - 181000L)
                .putInt("ads_game_counter", 1).commit();
        // the second game is due: the ad is loaded and the game starts at once
        startGame(3);
        assertEquals(2, Settings.adsGameCounter);
        assertEquals("Your turn", title());
        // the third shows the loaded ad, and the medium game starts when it closes
        activity.startNewGame();
        chooseItem(2);
        assertEquals(0, Settings.adsGameCounter);
        assertTrue(System.currentTimeMillis() - Settings.adsLastShown < 60000L);
        assertEquals(Difficulty.COMPUTER_MEDIUM, Game.getInstance().getComputerPlayer().getDifficulty());
        assertEquals("Your turn", title());
        // not due again right after
        activity.startNewGame();
        chooseItem(1);
        assertEquals(1, Settings.adsGameCounter);
        assertEquals(Difficulty.COMPUTER_HARD, Game.getInstance().getComputerPlayer().getDifficulty());
    }

    @Test
    public void noSoundWhenSoundIsOff() throws Exception {
        // The sound preference is saved as off before start, so selecting and touching cells must
        // play neither selection sound.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("sound", false).commit();
        startGame(4);
        touch(MotionEvent.ACTION_DOWN, 2, 5);
        touch(MotionEvent.ACTION_UP, 2, 5);
        touch(MotionEvent.ACTION_DOWN, 2, 7);
        assertFalse(played(R.raw.select_draught_positive));
        assertFalse(played(R.raw.select_draught_negative));
    }
}
