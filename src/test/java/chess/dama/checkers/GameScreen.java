/*
 * Base class for screen tests. It starts GameActivity through a Robolectric controller and offers
 * helpers that click dialog items, touch the board cell by cell, advance the main looper's clock
 * and edit the running game's pieces. The choreographer is paused before each test, so animations
 * move only when idle, settle or awaitMoves advance the clock. Shared statics (the Game instance
 * and two Settings flags) are reset before each test. After each test the activity is torn down
 * and the game is taken off the event bus. Sounds are checked by reading MoveFragment's private
 * sound pool through reflection.
 */
package chess.dama.checkers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.ListView;

import chess.dama.checkers.ai.Player;
import chess.dama.checkers.ai.Side;
import chess.dama.checkers.board.Cell;
import chess.dama.checkers.entities.Entity;
import chess.dama.checkers.entities.EntityFactory;
import chess.dama.checkers.entities.QueenEntity;
import chess.dama.checkers.prefs.Settings;
import chess.dama.checkers.ui.GameActivity;
import chess.dama.checkers.ui.MoveFragment;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Drives GameActivity as a person does: dialogs, menu and touches on the board. */
public abstract class GameScreen {

    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void resetSharedState() {
        // frames, and so the move animations, run only as the test advances the clock
        ShadowChoreographer.setPaused(true);
        // The Game instance and these static flags outlive a test, so each test starts with no
        // game and both dialogs enabled.
        Game.setInstance(null);
        Settings.showSettingsInNewGameDialog = true;
        Settings.showMandatoryCaptureDialog = true;
    }

    @After
    public void closeScreen() {
        // controller is null when a test never started the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Game game = Game.getInstance();
        if (game != null) {
            // Takes the game off the event bus so it gets no events after this test.
            game.unregisterBus();
        }
    }

    protected GameActivity start() {
        // setup takes the activity through create, start, resume and becoming visible; idle then
        // runs work posted meanwhile, such as showing the first dialog.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs what is due and one frame. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets animations run and the computer's background move arrive, for up to ms of clock. */
    protected void settle(long ms) throws InterruptedException {
        // Runs in 50 ms steps, so settle(1000) makes 20 of them. The 5 ms sleep gives a background
        // thread real time to post its result.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Waits, for up to 30 s, until the game has the given number of moves, then lets the last animate. */
    protected void awaitMoves(Game game, int moves) throws InterruptedException {
        // Stops waiting at the deadline even if the moves never arrive, leaving the failure to the
        // caller's asserts.
        long end = System.currentTimeMillis() + 30000L;
        while (game.getHistory().size() < moves && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        settle(1000);
    }

    protected DialogFragment openDialog() {
        idle();
        // Keeps the last showing dialog in the fragment manager's order, or null when none is
        // showing.
        DialogFragment last = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                last = (DialogFragment) fragment;
            }
        }
        return last;
    }

    protected AlertDialog alert() {
        // Throws a NullPointerException if no dialog is showing, because openDialog then returns
        // null.
        return (AlertDialog) openDialog().getDialog();
    }

    protected String[] items() {
        ListView list = alert().getListView();
        String[] items = new String[list.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(list.getAdapter().getItem(i));
        }
        return items;
    }

    protected void chooseItem(int index) {
        ListView list = alert().getListView();
        // The row view is built from the adapter, and the index is passed as both the position and
        // the id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    protected void touch(int action, int col, int row) {
        android.view.View board = activity.findViewById(R.id.checkersBoard);
        // Cells are squares whose side is the board's shorter side divided by the board size. With
        // 800 px and size 8, a cell is 100 px, so cell (2, 5) is touched at (250, 550).
        float cell = Math.min(board.getWidth(), board.getHeight())
                / (float) Game.getInstance().getBoard().getSize();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, (col + 0.5f) * cell, (row + 0.5f) * cell, 0);
        board.dispatchTouchEvent(event);
        // The event is recycled once the board has handled it.
        event.recycle();
    }

    /** Drags a piece from one cell to another: down, move, up. */
    protected void drag(int fromCol, int fromRow, int toCol, int toRow) {
        touch(MotionEvent.ACTION_DOWN, fromCol, fromRow);
        touch(MotionEvent.ACTION_MOVE, toCol, toRow);
        touch(MotionEvent.ACTION_UP, toCol, toRow);
    }

    /** Takes every piece off the running game's board. */
    protected Game emptyBoard() {
        Game game = Game.getInstance();
        for (Player side : new Player[] {game.getWhiteSide(), game.getBlackSide()}) {
            // Iterates over a copy of each side's list, because removing entities may change that
            // list.
            for (Object entity : new ArrayList<Object>(side.getEntities())) {
                game.removeEntity((Entity) entity);
            }
        }
        return game;
    }

    /** Puts a piece of the running game on a cell; the side at the bottom moves up. */
    protected Entity put(Side side, boolean queen, int col, int row) {
        Game game = Game.getInstance();
        Cell cell = game.getBoard().getCell(col, row);
        // The human side is the bottom one: white if white is human, otherwise black. The
        // factory's last argument is true for the other side.
        boolean bottom = game.getWhiteSide().isHuman() ? side == Side.WHITE : side == Side.BLACK;
        Entity entity = EntityFactory.createDraught(side, cell.getPosition(), game.getBoard().getSize(), !bottom);
        if (queen) {
            // A queen wraps the draught made above.
            entity = new QueenEntity(entity);
        }
        game.placeEntity(cell, entity);
        return entity;
    }

    /** Whether MoveFragment's SoundPlayer played the raw sound. */
    protected boolean played(int rawId) throws Exception {
        Object soundPlayer = field(MoveFragment.find(activity.getSupportFragmentManager()), "soundPlayer");
        return shadowOf((android.media.SoundPool) field(soundPlayer, "soundPool")).wasResourcePlayed(rawId);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own runtime class, not
        // inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
