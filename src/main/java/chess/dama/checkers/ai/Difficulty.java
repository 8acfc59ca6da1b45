package chess.dama.checkers.ai;

/**
 * The kind of opponent a player is: one of the computer levels, or a friend.
 */
public enum Difficulty
{
    COMPUTER_EASY,
    COMPUTER_MEDIUM,
    COMPUTER_HARD,
    COMPUTER_EXPERT,
    FRIEND,
}
