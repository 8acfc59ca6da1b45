/*
 * Hard computer level: depth 2 while a large share of its pieces remains, else 2 or 3 at random;
 * the cutoff is 0.67 on size 6, 0.6 on size 10 and 0.58 otherwise.
 */
package chess.dama.checkers.ai;

public class HardPlayer extends ComputerPlayer {

    public HardPlayer(String name, Side side) {
        super(Difficulty.COMPUTER_HARD, name, side);
    }

    @Override
    protected int chooseSix(float ratio) {
        return ratio > 0.67f ? 2 : random.nextInt(2) + 2;
    }

    @Override
    protected int chooseDefault(float ratio) {
        return ratio > 0.58f ? 2 : random.nextInt(2) + 2;
    }

    @Override
    protected int chooseTen(float ratio) {
        return ratio > 0.6f ? 2 : random.nextInt(2) + 2;
    }
}
