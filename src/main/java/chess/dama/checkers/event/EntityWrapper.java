package chess.dama.checkers.event;

import chess.dama.checkers.entities.Entity;

public class EntityWrapper {

	private final Entity entity;

	public EntityWrapper(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}
}
