package chess.dama.checkers;

import chess.dama.checkers.ai.Player;
import chess.dama.checkers.rules.GameRules;

/**
 * Collects the two sides and the rules of a new game, then builds the running {@link Game}.
 */
public class GameBuilder {

  private Player whiteSide;
  private Player blackSide;
  private GameRules rules;

  public GameBuilder withWhite(Player white) {
    this.whiteSide = white;
    return this;
  }

  public GameBuilder withBlack(Player black) {
    this.blackSide = black;
    return this;
  }

  public GameBuilder withRules(GameRules rules) {
    this.rules = rules;
    return this;
  }

  public Game build() {
    return new Game(this);
  }

  Player getWhiteSide() {
    return whiteSide;
  }

  Player getBlackSide() {
    return blackSide;
  }

  GameRules getRules() {
    return rules;
  }
}
