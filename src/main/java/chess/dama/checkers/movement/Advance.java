/*
 * Second half of a jump: Capture has already stepped position past the captured piece, and only
 * when that landing cell is playable and empty does Finish record the jump and go on.
 */
package chess.dama.checkers.movement;

import chess.dama.checkers.direction.Direction;

/**
 * Checks that the cell behind a captured piece is free, then finishes the jump.
 */
public class Advance extends Step
{
    private static final Advance instance = new Advance();

    private Advance() {}

    public static Advance getInstance()
    {
        return instance;
    }

    public void resumeFrom(Capture capture)
    {
        super.copyFrom(capture);
    }

    /**
     * No-op so that copyFrom leaves position on the landing cell set by Capture.
     */
    @Override
    protected void setDirection(Direction direction)
    {
    }

    @Override
    protected void execute()
    {
        // An interrupted thread, a cell off the playable area or an occupied landing cell ends
        // this branch with nothing recorded.
        if (!Thread.currentThread().isInterrupted() && generator.getBoard().isPlayable(position)
                && !generator.getBoard().isOccupied(position)) {

            Finish.getInstance().resumeFromAdvance(this);
        }
    }
}
