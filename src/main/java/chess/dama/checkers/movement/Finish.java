/*
 * Records moves and decides what follows. Its execute, run through copyFrom at the start of each
 * resumeFrom method, appends position and target as a jump and gives the generator a copy of the
 * move, so a double jump also reports its first jump as a move of its own. After a capture it
 * searches for further captures from the landing cell; after a plain step it lets a queen go on
 * along the same line.
 */
package chess.dama.checkers.movement;

import android.graphics.Point;

import chess.dama.checkers.direction.Direction;
import chess.dama.checkers.direction.Move;

/**
 * Completes a pass in the FSM, by finalizing the move state of an entity.
 */
public class Finish extends Step
{
    private static final Finish instance = new Finish();

    private Finish() {}

    public static Finish getInstance()
    {
        return instance;
    }

    public void resumeFromExpand(Expand expand)
    {
        super.copyFrom(expand);
        // Only queens with draughts-type moves keep sliding; any other piece stops after the one
        // recorded cell.
        if (piece.isQueen() && generator.getRules().isQueenMovesType("draughts")) {
            Expand.getInstance().expandFrom(this);
        }
    }

    public void resumeFromStart(Start start)
    {
        super.copyFrom(start);
        if (piece.isQueen() && generator.getRules().usesDraughtsMoves()) {
            // Finish steps position itself because Start's setDirection does nothing; Start then
            // checks the next cell and comes back here while cells are free.
            setDirection(direction);
            Start.getInstance().resumeFrom(this);
        }
    }

    public void resumeFromAdvance(Advance advance)
    {
        if (!Thread.currentThread().isInterrupted()) {
            super.copyFrom(advance);
            // Saved before the loop, since each Capture.start and the chain it triggers overwrite
            // this singleton's fields.
            Point startingPosition = new Point(position);
            Move clonedState = new Move(state);

            // Draughts, and queens with checkers-type moves, look for the next capture from the
            // landing cell in each direction the generator gives; other queens go on through
            // Expand.
            if (piece.isDraught() || generator.getRules().isQueenMovesType("checkers")) {
                for (Direction dir : generator.getDirections(piece, direction)) {
                    Capture.getInstance()
                            .start(generator,
                                    piece,
                                    new Move(clonedState),
                                    startingPosition,
                                    dir);
                }
            } else {
                Expand.getInstance().expandFrom(this);
            }
        }
    }

    @Override
    protected void execute()
    {
        if (!Thread.currentThread().isInterrupted()) {
            // target is null for a plain step and the captured piece after a jump.
            state.addJump(position, target);
            generator.addMove(new Move(state));
        }
    }
}
