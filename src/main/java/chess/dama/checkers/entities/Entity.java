/*
 * Holds the state of one piece: its side, kind, fixed animation speed and direction flag, plus a
 * mutable board cell, world position, cached move list, move counter and enabled flag. Subclasses
 * supply the movement directions and capture range. The board view's move animator writes the
 * world position through setWorldPosition. isActive combines the enabled flag with the global
 * capture-animation setting.
 */
package chess.dama.checkers.entities;

import android.graphics.Point;
import android.graphics.PointF;
import android.support.annotation.Keep;

import chess.dama.checkers.ai.Side;
import chess.dama.checkers.direction.Direction;
import chess.dama.checkers.prefs.Settings;

import java.util.List;

public abstract class Entity {
    private final Side playerColor;
    private final EntityType type;
    /**
     * Animation duration in milliseconds per path step
     */
    private final int stepDuration;
    private final boolean reversed;
    private PointF worldPosition;
    private Point boardPosition;
    private List possibleMoves;
    private int moveCount;
    private boolean enabled = true;

    /**
     * Returns 3 for a white piece and 2 for any other side.
     */
    public int getPromotionMark() {
        return isWhite() ? 3 : 2;
    }

    Entity(EntityType type, Side playerColor, int stepDuration, boolean reversed) {
        this.type = type;
        this.playerColor = playerColor;
        this.stepDuration = stepDuration;
        this.reversed = reversed;
        moveCount = 0;
    }

    /**
     * Derives the reversed flag from the side: a black piece is reversed, so as a draught it would
     * move along the down diagonals.
     */
    Entity(EntityType type, Side playerColor, Point boardPosition, PointF worldPosition, int stepDuration) {
        this(type, playerColor, boardPosition, worldPosition, stepDuration, Side.BLACK.equals(playerColor));
    }

    Entity(EntityType type, Side playerColor, Point boardPosition, PointF worldPosition, int stepDuration, boolean reversed) {
        this(type, playerColor, stepDuration, reversed);
        setBoardPosition(boardPosition);
        setWorldPosition(worldPosition);
    }

    public void setBoardPosition(Point boardPosition) {
        this.boardPosition = boardPosition;
    }

    public Point getBoardPosition() {
        return boardPosition;
    }

    public boolean isAtBoardPosition(Point position) {
        // Returns false while no board cell has been assigned, instead of throwing.
        return boardPosition != null && boardPosition.equals(position);
    }

    public int getStepDuration() {
        return stepDuration;
    }

    /**
     * Drops the cached list; getPossibleMoves returns null until setPossibleMoves is called again.
     */
    public void clearPossibleMoves() {
        possibleMoves = null;
    }

    public abstract Direction[] getMoveDirections();
    public abstract Direction[] getBackwardDirections();
    public abstract int getCaptureRange();

    public boolean isWhite() {
        return Side.WHITE.equals(playerColor);
    }

    public boolean isDraught() {
        return EntityType.DRAUGHT.equals(type);
    }

    public boolean isQueen() {
        return EntityType.QUEEN.equals(type);
    }

    public boolean isColor(Side side) {
        return playerColor.equals(side);
    }

    public Side getPlayerColor() {
        return playerColor;
    }

    /**
     * Kept from code shrinking because ObjectAnimator finds this setter and its getter through
     * reflection, by the property name worldPosition.
     */
    @Keep
    public void setWorldPosition(PointF worldPosition) {
        this.worldPosition = worldPosition;
    }

    @Keep
    public PointF getWorldPosition() {
        return worldPosition;
    }

    public List getPossibleMoves() {
        return possibleMoves;
    }

    public void setPossibleMoves(List path) {
        this.possibleMoves = path;
    }

    public boolean isReversed() {
        return reversed;
    }

    @Override
    public String toString() {
        return "Entity{" +
                "mPlayerColor=" + playerColor +
                ", mBoardPosition=" + boardPosition +
                '}';
    }

    public int getMoveCount() {
        return moveCount;
    }

    public void incrementMoveCount() {
        moveCount++;
    }

    public void resetMoveCount() {
        moveCount = 0;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * When the capture-animation setting is off, every piece reports inactive, so the board view
     * never triggers an explosion or a capture event for it.
     */
    public boolean isActive() {
        return enabled && Settings.captureAnimation;
    }

}
