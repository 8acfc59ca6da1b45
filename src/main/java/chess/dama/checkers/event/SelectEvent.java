/*
 * Holds the entity passed to the constructor in a final field and returns it from getEntity.
 */
package chess.dama.checkers.event;

import chess.dama.checkers.entities.Entity;

public class SelectEvent {

	private final Entity entity;

	public SelectEvent(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}
}
