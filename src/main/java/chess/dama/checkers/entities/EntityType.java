/*
 * The two piece kinds, checked by isDraught and isQueen in Entity.
 */
package chess.dama.checkers.entities;

public enum EntityType {
    DRAUGHT,
    QUEEN,
}
