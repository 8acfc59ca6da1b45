/*
 * Builds pieces whose world position comes from their board cell, promotes draughts to queens, and
 * rebuilds a piece of either kind for a given board size.
 */
package chess.dama.checkers.entities;

import android.graphics.Point;
import android.graphics.PointF;

import chess.dama.checkers.ai.Side;
import chess.dama.checkers.board.BoardUtils;

public class EntityFactory {
    public static Draught createDraught(Side side, Point boardPosition, int boardSize, boolean reversed) {

        PointF worldPosition = BoardUtils.toWorldPosition(boardPosition, boardSize);
        return new Draught(side, boardPosition, worldPosition, reversed);
    }

    /**
     * Rejects any argument that is not a draught, including a queen, with
     * IllegalArgumentException.
     */
    public static QueenEntity promoteToQueen(Entity draught) {
        if (!draught.isDraught())
            throw new IllegalArgumentException("You can create queen only from draught");

        return new QueenEntity((Draught) draught);
    }

    public static Entity recreate(Entity entity, int boardSize) {
        // Always builds a draught first and promotes it when the original is not a draught.
        Draught draught = createDraught(entity.getPlayerColor(), entity.getBoardPosition(), boardSize, entity.isReversed());
        return entity.isDraught() ? draught : promoteToQueen(draught);
    }
}
