/*
 * Holds a fixed rule set copied from a GameRulesBuilder and answers rule questions for the game:
 * which candidate moves stay legal, which directions a piece may continue in during a capture
 * chain, board geometry, promotion and the draw count. filterMoves first scans the moves to learn
 * whether any capture exists and whether a queen captures, then picks filters by variant: variant
 * 1 keeps only the longest captures, variant 2 keeps every capture, and any other value keeps all
 * moves. getDirectionsFrom returns the shared static direction arrays themselves, so changing an
 * element would change it for every later call.
 */
package chess.dama.checkers.rules;

import android.graphics.Point;
import android.text.TextUtils;

import chess.dama.checkers.board.Board;
import chess.dama.checkers.direction.Direction;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.entities.Entity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GameRules {

	/**
	 * Each "except" table holds the three diagonals other than the reverse of one direction;
	 * getDirectionSet picks the one that leaves out the reverse of the previous step, so a chain
	 * cannot turn straight back the way it came (after UP_LEFT it gets exceptDownRight).
	 */
	private static final Direction[] exceptDownRight = new Direction[]{Direction.UP_LEFT,
			Direction.UP_RIGHT, Direction.DOWN_LEFT};
	private static final Direction[] exceptDownLeft = new Direction[]{Direction.UP_LEFT,
			Direction.UP_RIGHT, Direction.DOWN_RIGHT};
	private static final Direction[] exceptUpRight = new Direction[]{Direction.UP_LEFT,
			Direction.DOWN_LEFT, Direction.DOWN_RIGHT};
	private static final Direction[] exceptUpLeft = new Direction[]{Direction.UP_RIGHT,
			Direction.DOWN_LEFT, Direction.DOWN_RIGHT};
	/**
	 * Forward-only pairs, used when backward capture is off and the piece is not a queen.
	 */
	private static final Direction[] upDirections = new Direction[] { Direction.UP_LEFT, Direction.UP_RIGHT };
	private static final Direction[] downDirections = new Direction[] { Direction.DOWN_LEFT, Direction.DOWN_RIGHT };
  /**
   * 1 and 2 are the values filterMoves and isCaptureMandatory act on; any other value applies no
   * capture filtering.
   */
  private final int variant;
  private final boolean captureBackward;
  private final String queenMovesType;
  private final boolean queenPriority;
  private final int boardSize;
  private final String firstPlayer;
  private final boolean whiteStarts;
  private final boolean firstFieldLight;
  private final String playableColor;
  private final String rulesType;

	public GameRules(GameRulesBuilder builder) {
		this.variant = builder.variant;
    this.captureBackward = builder.captureBackward;
		this.boardSize = builder.boardSize;
		this.queenMovesType = builder.queenMovesType;
		this.queenPriority = builder.queenPriority;
		this.firstPlayer = builder.firstPlayer;
		this.whiteStarts = builder.whiteStarts;
		this.firstFieldLight = builder.firstFieldLight;
		this.playableColor = builder.playableColor;
		this.rulesType = builder.rulesType;
	}

	/**
	 * Applies the variant's capture rules to the given moves
	 */
	public List filterMoves(List moves) {
		// Without queen priority the scan stops at the first capture; with it, the scan continues
		// until a capturing queen is found, so hasCapturingQueen can be true only when
		// queenPriority is on.
		boolean hasCapturingQueen = false;
		boolean hasCapturingPiece = false;
		for (Iterator iterator = moves.iterator(); iterator.hasNext(); ) {
			final Move move = (Move)iterator.next();
			if (move.hasCaptures()) {
				if (hasQueenPriority()) {
					if (move.getEntity().isQueen()) {
						hasCapturingQueen = true;
						hasCapturingPiece = true;
						break;
					} else {
						hasCapturingPiece = true;
					}
				} else {
					hasCapturingPiece = true;
					break;
				}
			}
		}

		List result;
		// default is written first but still matches only values other than 1 and 2, since case
		// order does not affect matching.
		switch (variant) {
			default:
				result = moves;
				break;
			case 1:
				// Example: a queen capturing 1 and a man capturing 3 leave only the queen's move,
				// and the longest filter then runs on that reduced list.
				if (hasCapturingQueen && hasQueenPriority()) {
					result = filterCapturing(moves);
				} else {
					result = moves;
				}
				if (hasCapturingPiece) {
					result = filterLongest(result);
				}
				break;
			case 2:
				if (hasCapturingQueen && hasQueenPriority()) {
					result = filterCapturing(moves);
				} else {
					result = moves;
				}
				if (hasCapturingPiece) {
					// Drops every non-capturing move but keeps captures of any length.
					result = filterActive(result);
				}
				break;
		}
		return result;
	}

	/**
	 * All queen captures of this turn
	 */
	private List filterCapturing(List moves) {
		List result = new LinkedList();
		for (Move move : (List<Move>)moves) {
			if (move.hasCaptures() && move.getEntity().isQueen()) {
				result.add(move);
			}
		}
		return result;
	}

	/**
	 * All capturing moves
	 */
	private List filterActive(List moves) {
		List result = new LinkedList();
		for (Move move : (List<Move>)moves) {
			if (move.hasCaptures()) {
				result.add(move);
			}
		}
		return result;
	}

	/**
	 * Capturing moves with the highest capture count
	 */
	private List filterLongest(List moves) {
		// Starting the maximum at 0 keeps non-capturing moves out, and ties are all kept: counts
		// 1, 3, 3, 2 leave both 3-capture moves.
		List result = new LinkedList();
		int maxCapturesPer = 0;
		int currCapturesPer;
		for (Move move : (List<Move>)moves) {
			if (move.hasCaptures()) {
				currCapturesPer = move.getCaptureCount();
				if (currCapturesPer > maxCapturesPer) {
					result.clear();  // remove previous shorter moves
					maxCapturesPer = currCapturesPer;
				}
				if (currCapturesPer == maxCapturesPer) {
					result.add(move);
				}
			}
		}
		return result;
	}

	/**
	 * Every size, including unlisted ones through default falling into case 10, uses 25; only
	 * exactly 25 returns true, not higher counts.
	 */
	public boolean isDrawCount(int count) {
		switch (boardSize) {
			default:
			case 10:
				return count == 25;
			case 8:
				return count == 25;
			case 6:
				return count == 25;
		}
	}

	public int getBoardSize() {
		return boardSize;
	}

	/**
	 * Rows of pieces per side: 4 on a 10 board, 2 on a 6 board, 3 on 8 and on any unlisted size.
	 */
	public int getPieceRange() {
		int numOfPieceRows = 3;
		switch (boardSize) {
			case 10:
				numOfPieceRows = 4;
				break;
			case 8:
				break;
			case 6:
				numOfPieceRows = 2;
				break;
		}
		return numOfPieceRows;
	}

	/**
	 * Pieces use every other square of a row: 8 × 3 / 2 = 12, 10 × 4 / 2 = 20, 6 × 2 / 2 = 6;
	 * integer division truncates odd products.
	 */
	public int getPieceCount() {
		return (getPieceRange() * boardSize) / 2;
	}

  /**
   * Pieces whose isDraught() is true get no backward directions unless captureBackward is set; any
   * other entity uses its own.
   */
  public Direction[] getBackwardDirections(Entity entity) {
	  if (captureBackward || !entity.isDraught()) {
		  return entity.getBackwardDirections();
	  }
	  return new Direction[0];
  }

  /**
   * Queens, or any piece when captureBackward is on, may continue in three directions; otherwise a
   * piece keeps the vertical sense of its previous step.
   */
  public Direction[] getDirectionsFrom(Entity entity, Direction previous) {
    if (captureBackward || entity.isQueen()) {
      return getDirectionSet(previous);
    }
    return getOnwardDirections(previous);
  }

	private Direction[] getDirectionSet(Direction previous) {
		final Direction[] result;
		switch (previous) {
			case UP_LEFT:
				result = exceptDownRight;
				break;
			case UP_RIGHT:
				result = exceptDownLeft;
				break;
			case DOWN_LEFT:
				result = exceptUpRight;
				break;
			// DOWN_RIGHT, and any other value, excludes UP_LEFT.
			default:
				result = exceptUpLeft;
		}
		return result;
	}

	private Direction[] getOnwardDirections(Direction previous) {
		final Direction[] result;
		switch (previous) {
			case UP_LEFT:
			case UP_RIGHT:
				result = upDirections;
				break;
			case DOWN_LEFT:
			case DOWN_RIGHT:
			// Anything other than the two UP values maps to the downward pair.
			default:
				result = downDirections;
				break;
		}
		return result;
	}

  /**
   * Only variant, captureBackward and queenMovesType are compared; board size, colours, starting
   * side and rules type are ignored. TextUtils.equals treats two nulls as equal.
   */
  public boolean isSameRules(GameRules other) {
    return variant == other.variant &&
           captureBackward == other.captureBackward &&
           TextUtils.equals(queenMovesType, other.queenMovesType);
  }

  public boolean isQueenMovesType(String qType) {
    return TextUtils.equals(queenMovesType, qType);
  }

  /**
   * Any value other than exactly "checkers", including null or "german", counts as draughts-style
   * queen moves.
   */
  public boolean usesDraughtsMoves() {
    return !TextUtils.equals(queenMovesType, "checkers");
  }

	public boolean hasQueenPriority() {
		return queenPriority;
	}

  public int getVariant() {
    return variant;
  }

  /**
   * Matches the two variants that filterMoves filters.
   */
  public boolean isCaptureMandatory() {
    return variant == 1 || variant == 2;
  }

  public boolean isCaptureBackward() {
    return captureBackward;
  }

  public String getQueenMovesType() {
    return queenMovesType;
  }

  public String getFirstPlayer() {
    return firstPlayer;
  }

	public boolean getWhiteStarts() {
		return whiteStarts;
	}

	public boolean isFirstFieldLight() {
		return firstFieldLight;
	}

	/**
	 * Square colour follows the parity of col + row: with firstFieldLight, (0,0) is light and
	 * (1,2), sum 3, is dark.
	 */
	public boolean isLightSquare(int col, int row) {
		return (row + col) % 2 == (firstFieldLight ? 0 : 1);
	}

	/**
	 * With playableColor "white" only light squares are playable, with "black" only dark; any
	 * other value makes no square playable.
	 */
	public boolean isPlayableSquare(int col, int row) {
		if (isLightSquare(col, row)) {
			return "white".equals(playableColor);
		}
		return "black".equals(playableColor);
	}

	public String getPlayableColor() {
		return playableColor;
	}

  public String getRulesType() {
    return rulesType;
  }

	public boolean isItalian() {
		return "italian".equals(rulesType);
	}

	/**
	 * Yields null when no promotion applies, so callers must check for it; the back row is judged
	 * by the entity's isReversed orientation.
	 */
	public Point getPromotionPoint(Move move, final Board board) {
		final Point promotionCandidate;
		final Entity entity = move.getEntity();
		if (!entity.isQueen() && board.isBackRow(move.getEnd(), entity.isReversed())) {
			promotionCandidate = move.getEnd();
		} else {
			promotionCandidate = null;
		}
		return promotionCandidate;
	}

}
