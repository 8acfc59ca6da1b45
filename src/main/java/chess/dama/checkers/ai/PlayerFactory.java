/*
 * Builds computer players for a difficulty and copies players by rebuilding them from side, name
 * and, for computer players, difficulty. Both createPlayer methods map the same levels to the same
 * classes; one takes the name from string resources, the other uses the name passed in.
 */
package chess.dama.checkers.ai;

import android.content.Context;

import chess.dama.checkers.R;

public class PlayerFactory
{
    /**
     * FRIEND and COMPUTER_EASY both fall to the default and yield an EasyPlayer named with the
     * easy-level string.
     */
    public static ComputerPlayer createPlayer(Context context, Difficulty difficulty, Side side)
    {
        ComputerPlayer player;
        switch (difficulty) {
            case COMPUTER_EXPERT:
                player = new ExpertPlayer(context.getString(
                        R.string.computer_player_expert), side);
                break;
            case COMPUTER_HARD:
                player = new HardPlayer(context.getString(
                        R.string.computer_player_hard), side);
                break;
            case COMPUTER_MEDIUM:
                player = new MediumPlayer(context.getString(
                        R.string.computer_player_medium), side);
                break;
            default:
                player = new EasyPlayer(context.getString(
                        R.string.computer_player_easy), side);
        }
        return player;
    }

    /**
     * Same mapping as above; any difficulty other than expert, hard or medium, FRIEND included,
     * gives an EasyPlayer.
     */
    public static ComputerPlayer createPlayer(Difficulty difficulty, String name, Side side)
    {
        switch (difficulty) {
            case COMPUTER_EXPERT:
                return new ExpertPlayer(name, side);
            case COMPUTER_HARD:
                return new HardPlayer(name, side);
            case COMPUTER_MEDIUM:
                return new MediumPlayer(name, side);
            default:
                return new EasyPlayer(name, side);
        }
    }

    /**
     * The copy has no pieces, selection or legal moves of the original. A player reporting
     * isComputer true must be a ComputerPlayer, or the cast throws ClassCastException.
     */
    public static Player clonePlayer(Player player)
    {
        Player newPlayer;
        if (player.isComputer()) {
            ComputerPlayer computerPlayer = (ComputerPlayer) player;
            return createPlayer(computerPlayer.getDifficulty(), computerPlayer.getName(),
                    player.getSide());
        } else {
            newPlayer = new Player(player);
        }
        return newPlayer;
    }
}
