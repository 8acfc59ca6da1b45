/*
 * Tests whether position holds an enemy piece this move has not captured yet; if so it steps one
 * cell further in the same direction and hands off to Advance to check the landing cell. start
 * opens a new capture probe from a piece's cell, while the resumeFrom overloads continue from
 * Land, Expand or Start, whose position is already the occupied cell. Any other case, an empty or
 * own-occupied cell, ends the branch with nothing recorded.
 */
package chess.dama.checkers.movement;

import android.graphics.Point;

import chess.dama.checkers.direction.Direction;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.direction.MoveGenerator;
import chess.dama.checkers.entities.Entity;

/**
 * Searches for pieces to capture in a direction.
 */
public class Capture extends Step
{
    private static final Capture instance = new Capture();

    private Capture() {}

    public static Capture getInstance()
    {
        return instance;
    }

    public void resumeFrom(Land land)
    {
        super.copyFrom(land);
    }

    public void resumeFrom(Expand expand)
    {
        super.copyFrom(expand);
    }

    public void resumeFrom(Start start)
    {
        super.copyFrom(start);
    }

    /**
     * The point is copied and then moved one step in direction before execute, so callers pass the
     * cell the piece stands on and the neighbouring cell is probed.
     */
    public void start(MoveGenerator generator, Entity piece, Move state, Point position,
            Direction direction)
    {
        this.generator = generator;
        this.piece = piece;
        this.position = new Point(position);
        this.state = state;
        this.direction = direction;
        target = null;
        setDirection(direction);
        execute();
    }

    @Override
    protected void execute()
    {
        if (!Thread.currentThread().isInterrupted() && generator.getBoard().isPlayable(position)) {
            if (generator.getBoard().isOccupied(position)) {
                if (generator.getBoard().isEnemyAt(piece, position)) {
                    target = generator.getBoard().getEntityAt(position);
                    // Skipping pieces already in the move's captured list keeps a chain from
                    // jumping the same piece twice.
                    if (!state.getCaptured().contains(target)) {
                        // under Italian rules a draught may not capture a queen
                        if (!target.isQueen() || !piece.isDraught() || !generator.getRules()
                                .isItalian()) {
                            // Moves position behind the target for Advance, while target stays set
                            // so Finish records it with the jump.
                            setDirection(direction);
                            Advance.getInstance().resumeFrom(this);
                        }
                    }
                }
            }
        }
    }
}
