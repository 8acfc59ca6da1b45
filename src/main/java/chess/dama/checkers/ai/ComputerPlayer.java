package chess.dama.checkers.ai;

import chess.dama.checkers.rules.GameRules;

/**
 * A player controlled by the computer. Picks a value from the board size and the share of
 * pieces it has left, as decided by its difficulty.
 */
public abstract class ComputerPlayer extends Player
{
    private final Difficulty difficulty;

    /**
     * Picks a value from the board size and the share of pieces left.
     * @param rules the game rules
     * @return 1 when a single piece is left, else the value chosen for the board size
     */
    public final int setMoveState(GameRules rules)
    {
        int count = this.entities.size();
        if(count == 1) {
            return 1;
        }
        float ratio = ((float)count) / rules.getPieceCount();
        int state;
        switch (rules.getBoardSize()) {
            case 6:
                state = chooseSix(ratio);
                break;
            case 10:
                state = chooseTen(ratio);
                break;
            default:
                state = chooseDefault(ratio);
                break;
        }
        return state;
    }

    ComputerPlayer(Difficulty difficulty, String mName, Side side)
    {
        super(side, mName);
        this.difficulty = difficulty;
    }

    protected abstract int chooseSix(float ratio);

    protected abstract int chooseDefault(float ratio);

    protected abstract int chooseTen(float ratio);

    public Difficulty getDifficulty()
    {
        return difficulty;
    }

    @Override
    public boolean isComputer()
    {
        return true;
    }
}
