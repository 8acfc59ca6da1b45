/*
 * A single board square with a fixed position, colour and playability taken from the rules, plus
 * an optional occupying entity. It also has a mutable state and weight, which reset restores to
 * the colour default and 1.
 */
package chess.dama.checkers.board;

import android.graphics.Point;

import chess.dama.checkers.entities.Entity;
import chess.dama.checkers.rules.GameRules;

public class Cell {

	private final Point position;
	private final boolean light;
	private final boolean playable;
	private Entity entity;
	private int state;
	private int weight;
	
	private Cell(Point position, boolean light, boolean playable) {
		this.weight = 1;
		this.position = position;
		this.light = light;
		this.playable = playable;
		updateState();
	}
	
	public boolean isPlayable() {
		return playable;
	}
	
	public boolean isOccupied() {
		return entity != null;
	}
	
	public Point getPosition() {
		return position;
	}
	
	public void setEntity(Entity entity) {
		this.entity = entity;
		// Keeps the entity's board position in step with the cell it occupies; entity must be
		// non-null.
		entity.setBoardPosition(position);
	}
	
	public Entity getEntity() {
		return entity;
	}

	public void clearEntity() {
		entity = null;
	}

	public static Cell create(GameRules rules, int x, int y) {
		final boolean light = rules.isLightSquare(x, y);
		final boolean playable = rules.isPlayableSquare(x, y);
		return new Cell(new Point(x, y), light, playable);
	}

	public void reset() {
		updateState();
		setWeight(1);
	}

	public void updateState() {
		// The default state is 1 for a light square and 2 for a dark one; reset restores it after
		// setState has changed it.
		state = light ? 1 : 2;
	}
	
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public int getWeight() {
		return weight;
	}
	
	public void setWeight(int weight) {
		this.weight = weight;
	}
}
