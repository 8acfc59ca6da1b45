/*
 * Builds GameRules either from a named preset or from saved preferences. Each preset starts from
 * the builder defaults and sets only the fields it changes, and the polish preset is the defaults
 * plus its name. loadRules reads each setting from the default SharedPreferences, falls back to
 * polish preset values, and moves an older boolean queen setting into queen_moves_type.
 */
package chess.dama.checkers.rules;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import chess.dama.checkers.prefs.Settings;

public class RulesFactory {

  /**
   * Unknown names fall back to polish; a null type throws NullPointerException, as a switch on a
   * String does.
   */
  public static GameRules rulesByName(String type) {
    final GameRules result;
    switch (type) {
      case "polish":
      default:
        result = polishRules();
        break;
      case "spanish":
        result = spanishRules();
        break;
      case "english":
        result = englishRules();
        break;
      case "russian":
        result = russianRules();
        break;
      case "german":
        result = germanRules();
        break;
      case "ghanaian":
        result = ghanaianRules();
        break;
      case "argentinian":
        result = argentinianRules();
        break;
      case "italian":
        result = italianRules();
        break;
    }
    return result;
  }

	public static GameRules loadRules(Context context) {

		final GameRules defaultRules = polishRules();

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Capture type and board size are stored as strings, so text that is not a number makes
		// Integer.parseInt throw NumberFormatException.
		final int variant = Integer.parseInt(preferences.getString("capture_type", Integer.toString(defaultRules.getVariant())));
		final int boardSize = Integer.parseInt(preferences.getString("board_size", Integer.toString(defaultRules.getBoardSize())));
		final String firstPlayer = preferences.getString("player_type", defaultRules.getFirstPlayer());
		final boolean captureBackward = preferences.getBoolean("capture_backward", defaultRules.isCaptureBackward());
		final boolean queenFirst = preferences.getBoolean("queen_capture_priority", defaultRules.hasQueenPriority());
		// "undefined" marks an absent key. When Settings.showRulesDialog is set, the polish value
		// "draughts" is used and not saved; otherwise the older queen_has_long_moves flag (default
		// true) maps to "draughts" or "checkers" and is written back so later loads read it
		// directly.
		String queenMovesType = preferences.getString("queen_moves_type", "undefined");
    if ("undefined".equals(queenMovesType)) {
      if (Settings.showRulesDialog) {
        queenMovesType = defaultRules.getQueenMovesType();
      } else {
        final boolean queenLongMove = preferences.getBoolean("queen_has_long_moves", true);
        queenMovesType =  queenLongMove ? "draughts" : "checkers";
        preferences.edit().putString("queen_moves_type", queenMovesType).apply();
      }
    }
		final boolean whiteStarts = preferences.getBoolean("white_player_starts", defaultRules.getWhiteStarts());
		final boolean firstFieldLight = preferences.getBoolean("first_field_light", defaultRules.isFirstFieldLight());
		final String playableColor = preferences.getString("playable_field_color", defaultRules.getPlayableColor());
    // The fallback is "polish", the only field polishRules sets.
    final String rulesType = preferences.getString("rules_type", defaultRules.getRulesType());

    return new GameRulesBuilder()
        .setBoardSize(boardSize)
				.setFirstPlayer(firstPlayer)
        .setVariant(variant)
        .setCaptureBackward(captureBackward)
        .setQueenMovesType(queenMovesType)
        .setQueenPriority(queenFirst)
			  .setWhiteStarts(whiteStarts)
				.setFirstFieldLight(firstFieldLight)
				.setPlayableColor(playableColor)
        .setRulesType(rulesType)
        .build();
	}

  public static GameRules polishRules() {
    return new GameRulesBuilder()
        .setRulesType("polish")
        .build();
  }

  public static GameRules russianRules() {
    return new GameRulesBuilder()
			.setVariant(2)
      .setRulesType("russian")
      .build();
  }

  public static GameRules spanishRules() {
    return new GameRulesBuilder()
        .setCaptureBackward(false)
			  .setPlayableColor("white")
        .setRulesType("spanish")
        .build();
  }

	/**
	 * Like spanish, but with a dark first field and "german" queen moves.
	 */
	public static GameRules argentinianRules() {
		return new GameRulesBuilder()
        .setCaptureBackward(false)
        .setPlayableColor("white")
				.setFirstFieldLight(false)
        .setQueenMovesType("german")
        .setRulesType("argentinian")
				.build();
	}

  public static GameRules germanRules() {
    return new GameRulesBuilder()
			.setVariant(2)
      .setQueenMovesType("german")
      .setCaptureBackward(false)
      .setRulesType("german")
      .build();
  }

  /**
   * The only preset where black plays first and whiteStarts is false; "checkers" queens make
   * usesDraughtsMoves return false.
   */
  public static GameRules englishRules() {
    return new GameRulesBuilder()
      .setVariant(2)
      .setCaptureBackward(false)
      .setQueenMovesType("checkers")
			.setFirstPlayer("black")
			.setWhiteStarts(false)
      .setRulesType("english")
      .build();
  }

  /**
   * Keeps backward capture and "draughts" queens, with any-capture variant 2 and a dark first
   * field.
   */
  public static GameRules ghanaianRules() {
		return new GameRulesBuilder()
			.setFirstFieldLight(false)
			.setVariant(2)
      .setRulesType("ghanaian")
			.build();
  }

  /**
   * Keeps variant 1, so the longest capture is enforced; isItalian recognises this preset through
   * its rulesType.
   */
  public static GameRules italianRules() {
		return new GameRulesBuilder()
			.setFirstFieldLight(false)
			.setCaptureBackward(false)
			.setQueenMovesType("checkers")
      .setRulesType("italian")
			.build();
  }

}
