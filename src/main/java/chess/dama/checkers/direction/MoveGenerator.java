/*
 * Finds the legal moves of one entity and picks computer moves by minimax search. generateMoves
 * lifts the entity off the board and passes this generator, the entity and a fresh Move for each
 * direction to the Start and Capture walkers. addMove keeps the list of found moves, drops any
 * move the new one dominates, and sets status and promotion point. chooseMove scores each move
 * from game.collectMoves with evaluate, which plays and reverts moves on the shared game, and
 * picks randomly among ties. A thread interrupt aborts both searches.
 */
package chess.dama.checkers.direction;

import android.graphics.Point;

import chess.dama.checkers.Game;
import chess.dama.checkers.ai.ComputerPlayer;
import chess.dama.checkers.ai.Player;
import chess.dama.checkers.board.Board;
import chess.dama.checkers.movement.Capture;
import chess.dama.checkers.movement.Start;
import chess.dama.checkers.entities.Entity;
import chess.dama.checkers.rules.GameRules;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MoveGenerator {
	
	private final Map<Direction, Point> offsets;
	private final Board board;
	private final GameRules rules;
	private final Random random;
	private List<Move> moves;
	
	public MoveGenerator(GameRules rules, Board board) {
		this.rules = rules;
		this.board = board;
		moves = new LinkedList<>();
		random = new Random();
		offsets = new HashMap<>();
		offsets.put(Direction.UP_LEFT, new Point(-1, -1));
		offsets.put(Direction.UP_RIGHT, new Point(+1, -1));
		offsets.put(Direction.DOWN_LEFT, new Point(-1, +1));
		offsets.put(Direction.DOWN_RIGHT, new Point(+1, +1));
	}

	public void addMove(Move move) {
		// A stored move is removed only when the new move captures more pieces and dominates it.
		// Moves with equal or fewer captures never evict others, and the new move is always added.
		List<Move> excludedMoves = new LinkedList<>();
		for (Move m : moves) {
			int moveCaptures = move.getCaptureCount();
			int otherCaptures = m.getCaptureCount();
			if(moveCaptures > otherCaptures) {
				if(dominates(move, m)) {
					excludedMoves.add(m);
				}
			}
		}
		if(excludedMoves.size() > 0) {
			moves.removeAll(excludedMoves);
		}
		move.setStatus(MoveType.CORRECT);
		Point promotion = rules.getPromotionPoint(move, board);
		if(promotion != null) {
			move.setPromotionPoint(promotion);
		}
		moves.add(move);
	}

	public boolean dominates(Move move1, Move move2) {
		// For a queen, capturing every piece the other move captures is enough. Otherwise each
		// point of move2's path must lie in move1's path.
		if(move1.getEntity().isQueen()) {
			List<Entity> c2 = move2.getCaptured();
			if(!c2.isEmpty() && move1.getCaptured().containsAll(c2)) {
				return true;
			}
		}
		return move1.isSubsetOf(move2);
	}

	public List generateMoves(Entity entity) {
		moves = new LinkedList<>();
		Point pos = entity.getBoardPosition();
		// The entity's square stays empty while directions are explored. placeEntity restores it
		// on every exit, including an interrupt, which returns null instead of a list.
		board.clearCell(pos);
		Direction[] dirs = entity.getMoveDirections();
		for (Direction d : dirs) {
			if(Thread.currentThread().isInterrupted()) {
				board.placeEntity(entity);
				return null;
			}
			Point newPos = offsetPoint(pos, d);
			Start.getInstance().start(this, entity, new Move(entity), newPos, d);
		}
		// Backward directions from the rules go only to the capture walker, starting from the
		// current square rather than one step away.
		Direction[] backDir = rules.getBackwardDirections(entity);
		for (Direction d : backDir) {
			if(Thread.currentThread().isInterrupted()) {
				board.placeEntity(entity);
				return null;
			}
			Capture.getInstance().start(this, entity, new Move(entity), pos, d);
		}
		board.placeEntity(entity);
		return moves;
	}

	public Point offsetPoint(Point p, Direction d, int factor) {
		Point diff = offsets.get(d);
		// For example, (3,4) with UP_RIGHT and factor 2 gives (5,2).
		return new Point(p.x + diff.x * factor, p.y + diff.y * factor);
	}
	
	public Point offsetPoint(Point p, Direction d) {
		return offsetPoint(p, d, 1);
	}

	public Board getBoard() {
		return board;
	}

	public Direction[] getDirections(Entity entity, Direction d) {
		return rules.getDirectionsFrom(entity, d);
	}

	public Move chooseMove(ComputerPlayer p, Game game) {
		final List<Move> bestMoves = new LinkedList<>();
		final List<Move> moves = game.collectMoves(p);
		// A single available move is returned without any search.
		if(moves.size() == 1) {
			return moves.get(0);
		}
		// Starts at -10000. The >= test collects equal scores, and a strictly higher score clears
		// the list, so ties are broken at random.
		int bestScore = -10000;
		int depth = p.getSearchDepth(rules);
		for(Move move : moves) {
			if(Thread.currentThread().isInterrupted()) {
				return null;
			}
			int score = evaluate(game, move, depth, true);
			if(score >= bestScore) {
				if(score > bestScore) {
					bestMoves.clear();
					bestScore = score;
				}
				bestMoves.add(move);
			}
		}
		if(bestMoves.size() > 0) {
			int index = random.nextInt(bestMoves.size());
			return bestMoves.get(index);
		}
		// Reached when there are no moves.
		return null;
	}
	
	int countWeight(Move move) {
		int weight = 0;
		weight += move.getCaptureWeight();
		// Capture ranges plus one for a promotion. For example, two captures of range 1 with a
		// promotion weigh 3.
		weight += move.hasPromotion() ? 1 : 0;
		return weight;
	}
	
	// Minimax search: scores the move, then the opponent's best replies down to the given depth
	int evaluate(Game game, Move move, int depth, boolean max) {
		// Depth 0 scores only this move and its stuck checks; each level below subtracts one.
		if (depth < 0) {
			throw new IllegalArgumentException("turns cannot be negative");
		}
		if (Thread.currentThread().isInterrupted()) {
			// Returns before playMove, so there is nothing to revert.
			return -1000;
		}
		game.playMove(move);
		final Player p = game.getSide(move.getEntity().getPlayerColor());
		final Player op = game.getOpponentSide(p.getSide());
		final int factor = max ? 1 : -1;
		// The move's weight counts for the maximizing side and against it at min levels.
		int score = countWeight(move) * factor;

		// When isOpponentStuck holds for the side that moved, 1000 is added in that side's favour;
		// when it holds for the opponent, 1000 counts against it. Either result stops the search
		// below this move.
		if(game.isOpponentStuck(p)) {
			score += (max ? +1 : -1) * 1000;
		} else if(game.isOpponentStuck(op)) {
			score += (max ? -1 : +1) * 1000;
		} else if(depth != 0) {
			// At a max level the opponent's replies are scored as min levels and the lowest is
			// added; at a min level the highest is added. With no replies, min stays 1000 and best
			// stays -1000, and that value is added.
			if(max) {
				int min = 1000;
				for(Move mOp : (List<Move>) game.collectMoves(op)) {
					int sOp = evaluate(game, mOp, depth - 1, false);
					min = Math.min(sOp, min);
				}
				score += min;
			} else {
				int best = -1000;
				for(Move mOp : (List<Move>) game.collectMoves(op)) {
					int sOp = evaluate(game, mOp, depth - 1, true);
					best = Math.max(sOp, best);
				}
				score += best;
			}
		}
		// Every path after playMove reaches revertMove, so the game is back in its prior state for
		// the caller's next move.
		game.revertMove(move);
		return score;
	}

	public GameRules getRules() {
		return rules;
	}

}
