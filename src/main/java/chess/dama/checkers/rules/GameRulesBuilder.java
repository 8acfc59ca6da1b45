/*
 * Mutable builder whose package-private fields GameRules copies in its constructor. Defaults
 * describe an 8-square board, variant 1, backward captures, "draughts" queen moves, no queen
 * priority, white first, a light first field and "black" playable squares; rulesType stays null
 * unless set. Setters return this for chaining.
 */
package chess.dama.checkers.rules;

public class GameRulesBuilder {
  String firstPlayer = "white";
  String rulesType;
  int variant = 1;
  boolean captureBackward = true;
  int boardSize = 8;
  String queenMovesType = "draughts";
  boolean queenPriority = false;
  boolean whiteStarts = true;
  boolean firstFieldLight = true;
  String playableColor = "black";

  public GameRulesBuilder setVariant(int variant) {
    this.variant = variant;
    return this;
  }

  public GameRulesBuilder setFirstPlayer(String firstPlayer) {
    this.firstPlayer = firstPlayer;
    return this;
  }

  public GameRulesBuilder setWhiteStarts(boolean whiteStarts) {
    this.whiteStarts = whiteStarts;
    return this;
  }

  public GameRulesBuilder setQueenMovesType(String queenMovesType) {
    this.queenMovesType = queenMovesType;
    return this;
  }

  public GameRulesBuilder setQueenPriority(boolean queenFirst) {
    this.queenPriority = queenFirst;
    return this;
  }

  public GameRulesBuilder setCaptureBackward(boolean captureBackward) {
    this.captureBackward = captureBackward;
    return this;
  }

  public GameRulesBuilder setBoardSize(int boardSize) {
    this.boardSize = boardSize;
    return this;
  }

	public GameRulesBuilder setFirstFieldLight(boolean firstFieldLight) {
		this.firstFieldLight = firstFieldLight;
		return this;
	}

	public GameRulesBuilder setPlayableColor(String playableColor) {
		this.playableColor = playableColor;
		return this;
	}

  public GameRulesBuilder setRulesType(String rulesType) {
    this.rulesType = rulesType;
    return this;
  }

  /**
   * Each call makes a new GameRules from the current field values, so the builder can be changed
   * and built again without affecting earlier results.
   */
  public GameRules build() {
    return new GameRules(this);
  }

}
