/*
 * Entry step of the move search for one piece and direction. A free cell becomes a plain move
 * through Finish and an occupied one goes to Capture; an unplayable cell or an interrupt stops the
 * search with nothing recorded. start checks position exactly as passed, so callers give the cell
 * to move to, not the piece's own cell.
 */
package chess.dama.checkers.movement;

import android.graphics.Point;

import chess.dama.checkers.direction.Direction;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.direction.MoveGenerator;
import chess.dama.checkers.entities.Entity;

/**
 * The trigger state for moves. Chooses either finishing a plain move or a capture.
 */
public class Start extends Step
{
    private static final Start instance = new Start();

    private Start() {}

    public static Start getInstance()
    {
        return instance;
    }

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

    /**
     * Called by Finish after it has already stepped position one cell on, so a sliding queen
     * reaches each next cell.
     */
    public void resumeFrom(Finish finish)
    {
        super.copyFrom(finish);
    }

    /**
     * No-op so that copyFrom leaves position where Finish moved it.
     */
    @Override
    protected void setDirection(Direction direction)
    {
    }

    @Override
    protected void execute()
    {
        if (!Thread.currentThread().isInterrupted() && generator.getBoard().isPlayable(position)) {
            if (!generator.getBoard().isOccupied(position)) {
                Finish.getInstance().resumeFromStart(this);
            } else {
                Capture.getInstance().resumeFrom(this);
            }
        }
    }
}
