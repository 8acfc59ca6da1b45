package chess.dama.checkers.movement;

import android.graphics.Point;

import chess.dama.checkers.direction.Direction;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.direction.MoveGenerator;
import chess.dama.checkers.entities.Entity;

/**
 * Base state of the move-finding state machine. Each state copies the fields of the state it
 * resumes from and then runs its own step.
 */
abstract class Step
{
    Move state;
    Direction direction;
    MoveGenerator generator;
    Point position;
    Entity target;
    Entity piece;

    void copyFrom(Step step)
    {
        piece = step.piece;
        state = step.state;
        position = step.position;
        generator = step.generator;
        direction = step.direction;
        target = step.target;
        if (!Thread.currentThread().isInterrupted()) {
            execute();
        }
    }

    void setDirection(Direction direction)
    {
        this.direction = direction;
        position = generator.offsetPoint(position, direction);
    }

    protected abstract void execute();
}
