/*
 * Slides along a direction over empty cells, adding each one to the move as a point with no
 * capture but never recording the move itself. The first occupied cell goes to Capture, so a slide
 * only becomes a recorded move if a capture follows; an unplayable cell or an interrupt ends it.
 */
package chess.dama.checkers.movement;

import android.graphics.Point;

import chess.dama.checkers.direction.Direction;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.direction.MoveGenerator;
import chess.dama.checkers.entities.Entity;

/**
 * Moves a draught after the jump has been made
 */
public class Land extends Step
{
    private static final Land instance = new Land();

    private Land() {}

    public static Land getInstance()
    {
        return instance;
    }

    void resumeFrom(Land land)
    {
        super.copyFrom(land);
    }

    /**
     * Unlike Capture.start, the point is used as given, not stepped first, and the Move object is
     * used directly; Expand passes an already offset point and a fresh copy.
     */
    public void start(MoveGenerator generator, Entity piece, Move state, Point position,
            Direction direction)
    {
        this.generator = generator;
        this.piece = piece;
        this.state = state;
        this.position = position;
        this.direction = direction;
        target = null;

        execute();
    }

    @Override
    protected void execute()
    {
        if (!Thread.currentThread().isInterrupted() && generator.getBoard().isPlayable(position)) {
            if (!generator.getBoard().isOccupied(position)) {
                state.addJump(position, null);
                setDirection(direction);
                // Copies this singleton's own fields into itself, which runs execute again on the
                // next cell.
                getInstance().resumeFrom(this);
            } else {
                // The occupied cell is checked by Capture at this same position.
                Capture.getInstance().resumeFrom(this);
            }
        }
    }
}
