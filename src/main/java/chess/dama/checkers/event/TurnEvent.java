/*
 * An empty marker class; an instance carries no data beyond its type.
 */
package chess.dama.checkers.event;

public class TurnEvent {}
