/*
 * The four diagonal step directions; MoveGenerator maps each to an x,y offset.
 */
package chess.dama.checkers.direction;

public enum Direction {
	UP_LEFT,
	UP_RIGHT,
	DOWN_LEFT,
	DOWN_RIGHT
}
