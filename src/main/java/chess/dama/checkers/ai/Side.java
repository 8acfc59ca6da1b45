package chess.dama.checkers.ai;

/**
 * Indicates the player orientation.
 */
public enum Side
{
    WHITE, BLACK
}
