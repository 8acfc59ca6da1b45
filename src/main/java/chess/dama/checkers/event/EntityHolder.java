package chess.dama.checkers.event;

import chess.dama.checkers.entities.Entity;

public class EntityHolder {

	private final Entity entity;

	public EntityHolder(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}
}
