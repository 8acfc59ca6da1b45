/*
 * Continues a long-range queen move after a plain step or a capture landing. expandFrom follows
 * the current direction when queen moves are of the draughts type and starts Land probes in the
 * other directions the generator returns; execute records a free cell through Finish and hands an
 * occupied one to Capture. All steps are shared singletons, so any state needed after a recursive
 * call is kept in locals.
 */
package chess.dama.checkers.movement;

import android.graphics.Point;

import chess.dama.checkers.direction.Direction;
import chess.dama.checkers.direction.Move;

/**
 * Generates all possible moves from the next available playable cell.
 */
public class Expand extends Step
{
    private static final Expand instance = new Expand();

    private Expand() {}

    public static Expand getInstance()
    {
        return instance;
    }

    void resumeFrom(Expand expand)
    {
        super.copyFrom(expand);
    }

    public void expandFrom(Finish state)
    {
        if (!Thread.currentThread().isInterrupted()) {
            piece = state.piece;
            this.state = state.state;
            position = state.position;
            generator = state.generator;
            direction = state.direction;
            target = state.target;
            // Saved here because the calls below run back into this singleton and overwrite its
            // fields before the loop reads them.
            Move resumedState = new Move(this.state);
            Point ref = new Point(position);
            Direction savedDirection = direction;
            // Moves position to the next cell along the same direction.
            setDirection(direction);

            boolean queenMove = generator.getRules().isQueenMovesType("draughts");

            if (queenMove) {
                getInstance().resumeFrom(this);
            }
            for (Direction direction : generator.getDirections(piece, savedDirection)) {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                // With draughts-type queen moves the current direction was already followed just
                // above, so it is skipped; otherwise every returned direction gets a Land probe.
                if (!queenMove || direction != savedDirection) {
                    // Each probe gets its own copy of the move so far, so branches do not share
                    // points or captures.
                    Point refClone = generator.offsetPoint(ref, direction);
                    Land.getInstance()
                            .start(generator,
                                    piece,
                                    new Move(resumedState),
                                    refClone,
                                    direction);
                }
            }
        }
    }

    @Override
    protected void execute()
    {
        if (!Thread.currentThread().isInterrupted() && generator.getBoard().isPlayable(position)) {
            if (!generator.getBoard().isOccupied(position)) {
                // A free cell is a stop with nothing captured, so the target is cleared before
                // Finish records it.
                target = null;
                Finish.getInstance().resumeFromExpand(this);
            } else {
                // The occupied cell is checked by Capture at this same position, with no extra
                // step.
                Capture.getInstance().resumeFrom(this);
            }
        }
    }
}
