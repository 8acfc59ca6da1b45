/*
 * Plain piece whose forward directions are the two up diagonals, or the two down diagonals when
 * reversed. getBackwardDirections returns the opposite pair, capture range is 2, and each path
 * step animates for 180 ms.
 */
package chess.dama.checkers.entities;

import android.graphics.Point;
import android.graphics.PointF;

import chess.dama.checkers.ai.Side;
import chess.dama.checkers.direction.Direction;

public class Draught extends Entity {
    private static final Direction[] upDirections = {Direction.UP_LEFT, Direction.UP_RIGHT};
    private static final Direction[] downDirections = {Direction.DOWN_LEFT, Direction.DOWN_RIGHT};

    public Draught(Side playerColor, Point boardPosition, PointF worldPosition, boolean reversed) {
        // 180 is the per-step animation time in milliseconds, the same value a queen uses.
        super(EntityType.DRAUGHT, playerColor, boardPosition, worldPosition, 180, reversed);
    }

    @Override
    public Direction[] getMoveDirections() {
        return isReversed()? downDirections : upDirections;
    }

    @Override
    public Direction[] getBackwardDirections() {
        return isReversed()? upDirections : downDirections;
    }

    @Override
    public int getCaptureRange() {
        return 2;
    }
}
