/*
 * Holds one side's pieces, its current selection, the move being built from touches and the legal
 * moves for the turn, and forwards turn actions to a replaceable turn state. selectAt picks an
 * owned piece and starts a fresh Move for it, after which applyTouch grows that Move cell by cell;
 * applyTouch does nothing until selectAt, beginMove or setMoveState has set a move. The list given
 * to setMoves is only read here, by movesFrom, findLoopMove and hasCaptures.
 */
package chess.dama.checkers.ai;

import android.animation.ValueAnimator;
import android.graphics.Point;

import chess.dama.checkers.Game;
import chess.dama.checkers.turn.ForbiddenTurnState;
import chess.dama.checkers.turn.TurnState;
import chess.dama.checkers.board.Cell;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.direction.MoveType;
import chess.dama.checkers.entities.Entity;
import chess.dama.checkers.event.SelectEvent;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Controls a group of entities.
 */
public class Player
{
    private final String name;
    /**
     * Shared with subclasses in this package, which draw random search depths from it.
     */
    final Random random;
    private Side side;
    private Entity selectedEntity;
    /**
     * Move being built from touches; null means no move is in progress, and then applyTouch
     * changes nothing.
     */
    private Move moveState;
    /**
     * Raw list of the Entity objects this player owns; subclasses read its size as the number of
     * pieces left.
     */
    final List entities;
    /**
     * Replaced as a whole by setMoves; volatile so each read sees the latest list assigned, even
     * from another thread.
     */
    private volatile List moves;
    /**
     * Every turn action below is forwarded to this object; it starts as a ForbiddenTurnState for
     * this player and is swapped by setStrategy.
     */
    private TurnState strategy;

    /**
     * constructs a copy of the passed Player
     */
    public Player(Player player)
    {
        // Copies only side and name; pieces, selection, moves and turn state start fresh as in the
        // main constructor.
        this(player.getSide(), player.getName());
    }

    /**
     * Constructs a draught player with a side and a name.
     *
     * @param sideName the side. May be "white", "black" or "random"; anything else means white.
     * @param name     the name.
     */
    public Player(String sideName, String name)
    {
        this(sideFromName(sideName), name);
    }

    /**
     * The match is case sensitive, so "White" falls to the default and gives WHITE; a null name
     * throws NullPointerException from the string switch.
     */
    private static Side sideFromName(String sideName)
    {
        Side side;
        switch (sideName) {
            case "white":
                side = Side.WHITE;
                break;
            case "black":
                side = Side.BLACK;
                break;
            case "random":
                // A new Random per call gives WHITE or BLACK with equal odds.
                side = new Random().nextInt(2) == 0 ? Side.WHITE : Side.BLACK;
                break;
            default:
                side = Side.WHITE;
        }
        return side;
    }

    /**
     * Builds a player on the given side with the given name.
     *
     * @param name     the name.
     * @param side the side.
     */
    public Player(Side side, String name)
    {
        this.side = side;
        this.name = name;
        // Both lists start empty: addEntity fills entities and setMoves replaces moves.
        entities = new LinkedList<>();
        moves = new LinkedList<>();
        strategy = new ForbiddenTurnState(this);
        random = new Random();
    }

    /**
     * @return whether the current {@link #strategy} awaits a move.
     */
    public boolean isAwaitingMove()
    {
        return strategy.isAwaitingMove();
    }

    public Side getSide()
    {
        return side;
    }

    public boolean isWhite()
    {
        return Side.WHITE.equals(side);
    }

    public void clearSelection()
    {
        selectedEntity = null;
    }

    /**
     * Clears the possible moves of every owned piece; reset calls this.
     */
    void releaseEntities()
    {
        for (Object obj : entities) {
            Entity entity = (Entity) obj;
            entity.clearPossibleMoves();
        }
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }

    public Entity getSelectedEntity()
    {
        return selectedEntity;
    }

    /**
     * These three calls have no logic of their own, so their results depend only on the turn state
     * last given to setStrategy.
     */
    public boolean selectCell(Cell cell)
    {
        return strategy.selectCell(cell);
    }

    public boolean dragToCell(Cell cell)
    {
        return strategy.dragToCell(cell);
    }

    public boolean submitMove()
    {
        return strategy.submitMove();
    }

    public void setStrategy(TurnState strategy)
    {
        this.strategy = strategy;
    }

    public void clearMoveState()
    {
        moveState = null;
    }

    public void beginMove(Entity entity)
    {
        moveState = new Move(entity);
    }

    /**
     * Returns true when the touch changed the move. An unplayable cell, or the cell the move
     * already ends at, is ignored, so repeated touches on one cell count once. An allowed cell is
     * appended, and if it is occupied its piece is also recorded as captured; a disallowed cell
     * marks the move INCORRECT unless silent, and still returns true.
     */
    public boolean applyTouch(Cell cell, boolean silent)
    {
        boolean updated = false;
        if (moveState != null) {
            if (cell.isPlayable()) {
                Point point = cell.getPosition();
                if (!moveState.endsAt(point)) {
                    if (isAllowed(point)) {
                        if (cell.isOccupied()) {
                            Entity entity = cell.getEntity();
                            moveState.addCaptured(entity);
                        }
                        moveState.addPoint(point);
                    } else if (!silent) {
                        moveState.setStatus(MoveType.INCORRECT);
                    }
                    updated = true;
                }
            }
        }
        return updated;
    }

    /**
     * A point may be added if the move has not passed through it yet, or if it is the start point,
     * which lets a path return to the cell it began on.
     */
    private boolean isAllowed(Point point)
    {
        return !moveState.containsPoint(point) || moveState.startsAt(point);
    }

    public boolean hasTurn()
    {
        return strategy.hasTurn();
    }

    public void resumeAnimation(ValueAnimator animator, Game game)
    {
        strategy.resumeAnimation(animator, game);
    }

    public void pauseAnimation(ValueAnimator animator)
    {
        strategy.pauseAnimation(animator);
    }

    public boolean canUndo()
    {
        return strategy.canUndo();
    }

    /**
     * Selects the first owned piece at the point, starts a new move for it and posts a SelectEvent
     * on the default EventBus; with no owned piece there it returns false and keeps the old
     * selection and move.
     */
    public boolean selectAt(Point point)
    {
        boolean updated = false;
        for (Object obj : entities) {
            Entity entity = (Entity) obj;
            if (entity.isAtBoardPosition(point)) {
                // Switching to another piece resets the old piece's move count; selecting the same
                // piece again keeps counting up.
                if (selectedEntity != null && !entity.equals(selectedEntity)) {
                    selectedEntity.resetMoveCount();
                }
                selectedEntity = entity;
                selectedEntity.incrementMoveCount();
                updated = true;
                // Any move in progress is dropped and a new one starts from this piece.
                this.beginMove(entity);
                // announce the newly selected entity
                EventBus.getDefault().post(new SelectEvent(selectedEntity));
                break;
            }
        }
        return updated;
    }

    public void addEntity(Entity entity)
    {
        entities.add(entity);
    }

    public void removeEntity(Entity entity)
    {
        entities.remove(entity);
    }

    public List getEntities()
    {
        return entities;
    }

    public void setMoves(List moves)
    {
        this.moves = moves;
    }

    /**
     * Returns the first of this piece's legal moves whose isLoop is true, or null when there is
     * none.
     */
    public Move findLoopMove(Entity entity)
    {
        Move result = null;
        Iterator itt = movesFrom(entity).iterator();
        while (itt.hasNext()) {
            Move move = (Move) itt.next();
            if (move.isLoop()) {
                result = move;
                break;
            }
        }
        return result;
    }

    /**
     * Builds a new list, so callers may change the result without touching the stored moves.
     */
    public List movesFrom(Entity entity)
    {
        List list = new LinkedList<>();
        Iterator itt = moves.iterator();
        while (itt.hasNext()) {
            Move move = (Move) itt.next();
            if (move.getEntity().equals(entity)) {
                list.add(move);
            }
        }
        return list;
    }

    /**
     * Stops at the first move that captures; an empty move list gives false.
     */
    public boolean hasCaptures()
    {
        boolean canMove = false;
        Iterator itt = moves.iterator();
        while (itt.hasNext()) {
            Move move = (Move) itt.next();
            if (move.hasCaptures()) {
                canMove = true;
                break;
            }
        }
        return canMove;
    }

    /**
     * Clears the pieces' possible moves, the move in progress and the selection; the legal-move
     * list and turn state are kept.
     */
    public void reset()
    {
        releaseEntities();
        clearMoveState();
        clearSelection();
    }

    public void setSelectedEntity(Entity entity)
    {
        this.selectedEntity = entity;
    }

    public Move getMoveState()
    {
        return moveState;
    }

    public void setMoveState(Move move)
    {
        moveState = move;
    }

    public boolean isComputer()
    {
        return false;
    }

    public boolean isHuman()
    {
        return !isComputer();
    }

    /**
     * WHITE gives BLACK and BLACK gives WHITE.
     */
    public Side getOpposite()
    {
        return Side.WHITE.equals(side) ? Side.BLACK : Side.WHITE;
    }
}
