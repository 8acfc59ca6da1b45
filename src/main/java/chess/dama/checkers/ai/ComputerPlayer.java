package chess.dama.checkers.ai;

import chess.dama.checkers.rules.GameRules;

/**
 * A player controlled by the computer. Picks its search depth from the board size and the share
 * of pieces it has left, as decided by its difficulty.
 */
public abstract class ComputerPlayer extends Player
{
    private final Difficulty difficulty;

    /**
     * Picks the search depth from the board size and the share of pieces left.
     * @param rules the game rules
     * @return 1 when a single piece is left, else the depth chosen for the board size
     */
    public final int getSearchDepth(GameRules rules)
    {
        int count = this.entities.size();
        if(count == 1) {
            return 1;
        }
        float ratio = ((float)count) / rules.getPieceCount();
        int depth;
        switch (rules.getBoardSize()) {
            case 6:
                depth = chooseSix(ratio);
                break;
            case 10:
                depth = chooseTen(ratio);
                break;
            default:
                depth = chooseDefault(ratio);
                break;
        }
        return depth;
    }

    ComputerPlayer(Difficulty difficulty, String name, Side side)
    {
        super(side, name);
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
