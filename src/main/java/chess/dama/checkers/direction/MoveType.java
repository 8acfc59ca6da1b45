/*
 * Move statuses; new moves start as UNKNOWN and addMove in MoveGenerator marks accepted moves
 * CORRECT.
 */
package chess.dama.checkers.direction;

public enum MoveType {
	CORRECT, PARTIAL, INCORRECT, UNKNOWN
}
