/*
 * Strongest computer level: it always asks for a search depth of 3, on every board size and
 * whatever share of its pieces remains.
 */
package chess.dama.checkers.ai;

public class ExpertPlayer extends ComputerPlayer {

    public ExpertPlayer(String name, Side side) {
        super(Difficulty.COMPUTER_EXPERT, name, side);
    }

    @Override
    protected int chooseSix(float ratio) {
        return 3;
    }

    @Override
    protected int chooseDefault(float ratio) {
        return 3;
    }

    @Override
    protected int chooseTen(float ratio) {
        return 3;
    }
}
