/*
 * Square grid of size by size cells built from the game rules, holding the entities on the board
 * plus a display state and a weight for each cell. Moving an entity clears the source cell, sets
 * the entity's world position through BoardUtils, and puts it in the target cell, which also
 * stores the new board position on the entity.
 */
package chess.dama.checkers.board;

import android.graphics.Point;

import chess.dama.checkers.entities.Entity;
import chess.dama.checkers.rules.GameRules;

public class Board {

	private final int size;
	private Cell[][] cells;

	public Board(GameRules rules) {
		this.size = rules.getBoardSize();
		cells = new Cell[size][size];
		for(int y = 0; y < size; y++) {
			for(int x = 0; x < size; x++) {
				// The first array index is effectively x: the cell stored at cells[y][x] is
				// created with position (y, x). So cells[i][j] always has position (i, j), which
				// matches getCell(x, y) reading cells[x][y].
				cells[y][x] = Cell.create(rules, y, x);
			}
		}
	}

	public Cell getCell(Point position) {
		return getCell(position.x, position.y);
	}

	public Cell getCell(int x, int y) {
		// Both coordinates must lie in 0..size-1, or the array access throws; isPlayable checks
		// bounds before looking up the cell.
		return cells[x][y];
	}

	public boolean isOccupied(Point position) {
		return getCell(position.x, position.y).isOccupied();
	}

	public boolean isEnemyAt(Entity entity, Point position) {
		Entity enemy = getEntityAt(position);
		// False for an empty cell; otherwise true when the occupant's colour differs from the
		// given entity's.
		return enemy != null && !enemy.isColor(entity.getPlayerColor());
	}

	public Entity getEntity(int x, int y) {
		return getCell(x, y).getEntity();
	}

	public Entity getEntityAt(Point position) {
		return getCell(position.x, position.y).getEntity();
	}

	public void moveEntity(Entity entity, Point from, Point to) {
		getCell(from.x, from.y).clearEntity();
		entity.setWorldPosition(BoardUtils.toWorldPosition(to, size));
		getCell(to.x, to.y).setEntity(entity);
	}

	public void clearCell(Point position) {
		getCell(position.x, position.y).clearEntity();
	}

	public void placeEntity(Entity entity) {
		// Uses the board position already stored on the entity, so that position must be set and
		// on the board.
		getCell(entity.getBoardPosition()).setEntity(entity);
	}

	public boolean isPlayable(Point position) {
		return isOnBoard(position) && getCell(position).isPlayable();
	}

	public boolean isOnBoard(Point position) {
		return BoardUtils.isInBounds(position, size);
	}

	/**
	 * Row 0 is black's back row and row size-1 is white's. For example, on an 8-board a white
	 * piece reaching y 7 is on its back row.
	 */
	public boolean isBackRow(Point position, boolean isWhite) {
		boolean isBlackBackRow = position.y == 0;
		boolean isWhiteBackRow = position.y == size - 1;
		return isWhite ? isWhiteBackRow : isBlackBackRow;
	}

	public void setState(Point position, int state) {
		getCell(position.x, position.y).setState(state);
	}

	public void setWeight(Point position, int weight) {
		getCell(position.x, position.y).setWeight(weight);
	}

	public void resetCells() {
		for(int i = 0; i < size; i++) {
			for(int j = 0; j < size; j++) {
				getCell(i, j).reset();
			}
		}
	}

	public int getSize() {
		return size;
	}
}
