/*
 * Medium computer level: depth 1 while more than half of its pieces remain, else 1 or 2 at random,
 * with the same 0.5 cutoff on every board size.
 */
package chess.dama.checkers.ai;

public class MediumPlayer extends ComputerPlayer {

    public MediumPlayer(String name, Side side) {
        super(Difficulty.COMPUTER_MEDIUM, name, side);
    }

    @Override
    protected int chooseTen(float ratio) {
        return ratio > 0.5f ? 1 : random.nextInt(2) + 1;
    }

    @Override
    protected int chooseDefault(float ratio) {
        return ratio > 0.5f ? 1 : random.nextInt(2) + 1;
    }

    @Override
    protected int chooseSix(float ratio) {
        return ratio > 0.5f ? 1 : random.nextInt(2) + 1;
    }
}
