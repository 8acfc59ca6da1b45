/*
 * Easiest computer level: on every board size it returns a search depth drawn at random as 0 or 1,
 * whatever share of its pieces remains.
 */
package chess.dama.checkers.ai;

public class EasyPlayer extends ComputerPlayer {

    public EasyPlayer(String name, Side side) {
        super(Difficulty.COMPUTER_EASY, name, side);
    }

    @Override
    protected int chooseSix(float ratio) {
        return random.nextInt(2);
    }

    @Override
    protected int chooseDefault(float ratio) {
        return random.nextInt(2);
    }

    @Override
    protected int chooseTen(float ratio) {
        return random.nextInt(2);
    }
}
