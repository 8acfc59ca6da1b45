/*
 * Checks move generation and capture filtering on hand-built positions, with no activity involved.
 * Each test picks a rules preset, puts pieces on a fresh board and compares the set of end cells
 * of white's legal moves. Positions are written as (column, row) pairs, and points and ends turn
 * the expected and actual moves into sets, so order does not matter. The last test covers presets
 * by name and rules saved to and loaded from shared preferences, including older stored keys.
 */
package chess.dama.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.preference.PreferenceManager;

import chess.dama.checkers.ai.Side;
import chess.dama.checkers.board.Board;
import chess.dama.checkers.board.BoardUtils;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.direction.MoveGenerator;
import chess.dama.checkers.entities.Entity;
import chess.dama.checkers.entities.EntityFactory;
import chess.dama.checkers.entities.QueenEntity;
import chess.dama.checkers.prefs.Settings;
import chess.dama.checkers.rules.GameRules;
import chess.dama.checkers.rules.GameRulesBuilder;
import chess.dama.checkers.rules.RulesFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The move rules on set-up positions; white moves up the board, black down. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private GameRules rules;
    private Board board;
    private MoveGenerator generator;
    private final List<Entity> whites = new ArrayList<>();

    private void rules(GameRules given) {
        // Each choice of rules gets a new board and move generator built from it, and the list of
        // white pieces starts empty again.
        rules = given;
        board = new Board(rules);
        generator = new MoveGenerator(rules, board);
        whites.clear();
    }

    private Entity put(Side side, boolean queen, int col, int row) {
        // The last argument is true for black, matching white moving up and black moving down.
        // Only white pieces are kept, for whiteMoves.
        Entity entity = EntityFactory.createDraught(side, new Point(col, row), board.getSize(), side == Side.BLACK);
        if (queen) {
            entity = new QueenEntity(entity);
        }
        board.getCell(col, row).setEntity(entity);
        if (side == Side.WHITE) {
            whites.add(entity);
        }
        return entity;
    }

    /** White's moves after the rules' capture filter. */
    private List<Move> whiteMoves() {
        List<Move> all = new ArrayList<>();
        for (Entity entity : whites) {
            all.addAll(generator.generateMoves(entity));
        }
        // Every white piece's moves are gathered first because the filter chooses among all of
        // them; for example, it drops plain steps when any piece can capture.
        return rules.filterMoves(all);
    }

    private static Set<Point> ends(List<Move> moves) {
        Set<Point> ends = new HashSet<>();
        for (Move move : moves) {
            ends.add(move.getEnd());
        }
        return ends;
    }

    private static Set<Point> points(int... xy) {
        Set<Point> points = new HashSet<>();
        // Reads the arguments as x, y pairs: points(1, 4, 3, 4) gives {(1, 4), (3, 4)}.
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new Point(xy[i], xy[i + 1]));
        }
        return points;
    }

    @Test
    public void draughtsStepForwardAndPromoteOnTheFarRow() {
        rules(RulesFactory.polishRules());
        put(Side.WHITE, false, 2, 5);
        List<Move> moves = whiteMoves();
        assertEquals(points(1, 4, 3, 4), ends(moves));
        assertFalse(moves.get(0).hasPromotion());

        rules(RulesFactory.polishRules());
        put(Side.WHITE, false, 2, 1);
        // From row 1 every white move reaches row 0, so each one ends on its promotion point.
        for (Move move : whiteMoves()) {
            assertEquals(move.getEnd(), move.getPromotionPoint());
        }
        Entity black = put(Side.BLACK, false, 5, 6);
        List<Move> blackMoves = generator.generateMoves(black);
        // Black moves down, so from row 6 its steps reach row 7 and promote.
        assertEquals(points(4, 7, 6, 7), ends(blackMoves));
        assertTrue(blackMoves.get(0).hasPromotion());
        // a queen made anew for another board size takes that size's place on screen
        Entity queen = put(Side.WHITE, true, 2, 1);
        // Recreating the queen for a size-10 board puts it where that board draws cell (2, 1).
        assertEquals(BoardUtils.toWorldPosition(new Point(2, 1), 10),
                EntityFactory.recreate(queen, 10).getWorldPosition());
    }

    /** W1 can take one piece, W2 two in a row; a plain step is open to W1. */
    private void captureChoice(GameRules given) {
        rules(given);
        // W1 at (2, 5) can jump (3, 4) to (4, 3). W2 at (7, 6) can jump (6, 5) to (5, 4) and then
        // (6, 3) to (7, 2).
        put(Side.WHITE, false, 2, 5);
        put(Side.BLACK, false, 3, 4);
        put(Side.WHITE, false, 7, 6);
        put(Side.BLACK, false, 6, 5);
        put(Side.BLACK, false, 6, 3);
    }

    @Test
    public void captureVariantsFilterTheMoves() {
        captureChoice(RulesFactory.polishRules());
        List<Move> longest = whiteMoves();
        // Polish rules keep only W2's double jump. Its path holds the start, both captured cells,
        // the middle landing and the end.
        assertEquals(1, longest.size());
        assertEquals(2, longest.get(0).getCaptureCount());
        assertEquals(points(7, 6, 6, 5, 5, 4, 6, 3, 7, 2), new HashSet<>(longest.get(0).getPath()));

        captureChoice(RulesFactory.russianRules());
        // Russian rules keep both captures but drop W1's plain steps.
        assertEquals(points(4, 3, 7, 2), ends(whiteMoves()));

        captureChoice(new GameRulesBuilder().setVariant(3).build());
        // Variant 3 still lists W1's plain step to (1, 4) next to the captures.
        assertTrue(ends(whiteMoves()).contains(new Point(1, 4)));

        // With queen priority, the queen's single capture wins over the draught's double capture.
        // Without it, under Polish rules, the longer draught capture wins.
        queenOrDraughtCapture(new GameRulesBuilder().setQueenPriority(true).build());
        List<Move> queenFirst = whiteMoves();
        assertEquals(points(7, 2), ends(queenFirst));
        assertTrue(queenFirst.get(0).getEntity().isQueen());

        queenOrDraughtCapture(RulesFactory.polishRules());
        assertEquals(points(4, 3), ends(whiteMoves()));
    }

    /** The queen can take one piece, the draught two. */
    private void queenOrDraughtCapture(GameRules given) {
        rules(given);
        // The queen at (5, 0) can jump (6, 1) to (7, 2). The draught at (0, 7) can jump (1, 6) to
        // (2, 5) and then (3, 4) to (4, 3).
        put(Side.WHITE, true, 5, 0);
        put(Side.BLACK, false, 6, 1);
        put(Side.WHITE, false, 0, 7);
        put(Side.BLACK, false, 1, 6);
        put(Side.BLACK, false, 3, 4);
    }

    @Test
    public void backwardCaptureOnlyWhereAllowed() {
        rules(RulesFactory.polishRules());
        put(Side.WHITE, false, 4, 3);
        // Black sits behind white, which moves up. Polish rules let the draught capture backwards
        // to (2, 5), and that capture is its only move.
        Entity black = put(Side.BLACK, false, 3, 4);
        List<Move> moves = whiteMoves();
        assertEquals(points(2, 5), ends(moves));
        assertTrue(moves.get(0).getCaptured().contains(black));

        rules(RulesFactory.germanRules());
        put(Side.WHITE, false, 4, 3);
        put(Side.BLACK, false, 3, 4);
        moves = whiteMoves();
        // German rules give no such backward jump, so only the two forward steps remain.
        assertEquals(points(3, 2, 5, 2), ends(moves));
        assertFalse(moves.get(0).hasCaptures());
    }

    @Test
    public void italianDraughtTakesNoQueen() {
        rules(RulesFactory.italianRules());
        put(Side.WHITE, false, 2, 4);
        put(Side.BLACK, true, 3, 3);
        // Under Italian rules this draught has no capture of the queen at (3, 3), and the queen
        // blocks that step, so only (1, 3) is left.
        assertEquals(points(1, 3), ends(whiteMoves()));

        rules(RulesFactory.italianRules());
        put(Side.WHITE, false, 2, 4);
        put(Side.BLACK, false, 3, 3);
        // A black draught in the same place is taken, and so is a black queen when white's piece
        // is a queen too.
        assertEquals(points(4, 2), ends(whiteMoves()));

        rules(RulesFactory.italianRules());
        put(Side.WHITE, true, 2, 4);
        put(Side.BLACK, true, 3, 3);
        assertEquals(points(4, 2), ends(whiteMoves()));

        rules(RulesFactory.polishRules());
        put(Side.WHITE, false, 2, 5);
        put(Side.BLACK, true, 3, 4);
        // Polish rules let a draught take a queen.
        assertEquals(points(4, 3), ends(whiteMoves()));
    }

    @Test
    public void queenMovesFollowTheQueenMovesType() {
        // The whole diagonal from (0, 7) to (7, 0): the seven cells a long-moving queen can reach
        // on an empty board.
        Set<Point> diagonal = points(1, 6, 2, 5, 3, 4, 4, 3, 5, 2, 6, 1, 7, 0);
        rules(RulesFactory.polishRules());
        put(Side.WHITE, true, 0, 7);
        assertEquals(diagonal, ends(whiteMoves()));
        put(Side.BLACK, false, 3, 4);
        // A Polish queen jumps (3, 4) and may land on any empty cell beyond it.
        assertEquals(points(4, 3, 5, 2, 6, 1, 7, 0), ends(whiteMoves()));

        rules(RulesFactory.germanRules());
        put(Side.WHITE, true, 0, 7);
        assertEquals(diagonal, ends(whiteMoves()));
        put(Side.BLACK, false, 3, 4);
        // German rules land the queen only on the cell just past the captured piece.
        assertEquals(points(4, 3), ends(whiteMoves()));

        rules(RulesFactory.englishRules());
        put(Side.WHITE, true, 0, 7);
        // An English queen moves one cell at a time, so its jump over (1, 6) reaches only (2, 5).
        assertEquals(points(1, 6), ends(whiteMoves()));
        put(Side.BLACK, false, 1, 6);
        assertEquals(points(2, 5), ends(whiteMoves()));
    }

    @Test
    public void presetsByNameAndRulesLoadedFromSettings() {
        Context context = RuntimeEnvironment.getApplication();
        for (String name : context.getResources().getStringArray(R.array.rules_list_type)) {
            // Each preset name in the rules list resource builds rules of that type, and an
            // unknown name falls back to Polish.
            assertEquals(name, RulesFactory.rulesByName(name).getRulesType());
        }
        assertEquals("polish", RulesFactory.rulesByName("unknown").getRulesType());

        // With nothing saved, the loaded rules match the Polish preset.
        assertTrue(RulesFactory.loadRules(context).isSameRules(RulesFactory.polishRules()));
        Settings.saveRules(context, RulesFactory.englishRules());
        GameRules english = RulesFactory.loadRules(context);
        assertTrue(english.isSameRules(RulesFactory.englishRules()));
        // English rules have black move first.
        assertEquals("black", english.getFirstPlayer());
        assertFalse(english.getWhiteStarts());
        assertEquals("english", english.getRulesType());

        // Only older keys are stored: the board size as a string and the long-move flag. Loading
        // maps the flag's false to the checkers queen type and writes that under queen_moves_type.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear()
                .putString("board_size", "6").putBoolean("queen_has_long_moves", false).commit();
        Settings.showRulesDialog = false;
        GameRules older = RulesFactory.loadRules(context);
        assertEquals(6, older.getBoardSize());
        assertEquals(2, older.getPieceRange());
        assertEquals("checkers", older.getQueenMovesType());
        assertEquals("checkers", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("queen_moves_type", null));
        // showRulesDialog is a static that outlives the test, so it is turned back on at the end.
        Settings.showRulesDialog = true;
    }
}
