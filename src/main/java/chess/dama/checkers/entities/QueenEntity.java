/*
 * Queen piece that moves along every Direction value, has no backward directions, a capture range
 * of 3 and the same 180 ms step animation as a draught.
 */
package chess.dama.checkers.entities;

import chess.dama.checkers.direction.Direction;

public class QueenEntity extends Entity {
    private static final Direction[] allDirections = Direction.values();
    private static final Direction[] noDirections = new Direction[0];

    public QueenEntity(Entity entity) {
        // Copies the side and both positions; the reversed flag is derived from the side, not
        // taken from the source piece.
        super(EntityType.QUEEN, entity.getPlayerColor(), entity.getBoardPosition(), entity.getWorldPosition(), 180);
    }

    public QueenEntity(Draught draught) {
        super(EntityType.QUEEN, draught.getPlayerColor(), draught.getBoardPosition(), draught.getWorldPosition(), 180);
    }

    @Override
    public Direction[] getMoveDirections() {
        return allDirections;
    }

    @Override
    public Direction[] getBackwardDirections() {
        return noDirections;
    }

    @Override
    public int getCaptureRange() {
        return 3;
    }
}
