/*
 * Holds the live state of a draughts match: the board, both players, the rules, a move history and
 * a counter of quiet queen moves, with one shared instance kept in a static field. Human input
 * enters through selectCell, dragToCell and submitMove, which update the current player's move
 * state, recolour board cells and post a MoveSubmittedEvent. While registered on the EventBus, the
 * game handles that event by recording the move and pausing the player for animation. A later
 * MoveAnimatedEvent runs completeTurn, which applies captures and promotion and then ends the
 * game, offers a draw or passes the turn. Whose turn it is follows from the state object swapped
 * into each player.
 */
package chess.dama.checkers;

import android.animation.ValueAnimator;
import android.graphics.Point;

import de.greenrobot.event.EventBus;
import chess.dama.checkers.ai.ComputerPlayer;
import chess.dama.checkers.ai.Player;
import chess.dama.checkers.ai.PlayerFactory;
import chess.dama.checkers.ai.Side;
import chess.dama.checkers.turn.AiTurnState;
import chess.dama.checkers.turn.AnimatorPauseState;
import chess.dama.checkers.turn.ForbiddenTurnState;
import chess.dama.checkers.turn.PlayerTurnState;
import chess.dama.checkers.board.Board;
import chess.dama.checkers.board.Cell;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.direction.MoveGenerator;
import chess.dama.checkers.direction.MoveType;
import chess.dama.checkers.entities.Draught;
import chess.dama.checkers.entities.Entity;
import chess.dama.checkers.entities.EntityFactory;
import chess.dama.checkers.entities.QueenEntity;
import chess.dama.checkers.event.GameOverEvent;
import chess.dama.checkers.event.DrawOfferEvent;
import chess.dama.checkers.event.CaptureEvent;
import chess.dama.checkers.event.SelectEvent;
import chess.dama.checkers.event.MoveSubmittedEvent;
import chess.dama.checkers.event.MoveAnimatedEvent;
import chess.dama.checkers.event.TurnEvent;
import chess.dama.checkers.event.MoveMatchedEvent;
import chess.dama.checkers.prefs.Settings;
import chess.dama.checkers.rules.GameRules;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Game {

  /**
   * Shared game, read and written only through the synchronized static accessors below.
   */
  private static volatile Game instance;

  private final Board board;
  private final Player whiteSide;
  private final Player blackSide;
  private final GameRules rules;

  // 0 = not started, 1 = running, 2 = draw, 3 / 4 = finished with a winner
  private volatile int phase;
  /**
   * Consecutive non-capturing queen moves; isDraw compares it with the rules' draw count.
   */
  private volatile int noCaptureCount;
  private volatile MoveGenerator moveGenerator;

  /**
   * Raw list of Move objects; pushMove appends and undoMove pops from the end, so the last element
   * is always the most recent move.
   */
  private LinkedList history;
  /**
   * Once set by declineDraw, isDraw returns false for the rest of this game.
   */
  private volatile boolean drawDeclined = false;

  /**
   * Builds an empty board with unnamed players and no pieces or turn states; phase 0 makes isIdle
   * true, so animation pause and resume are ignored.
   */
  public Game(GameRules rules) {
    this.whiteSide = new Player(Side.WHITE, "");
    this.blackSide = new Player(Side.BLACK, "");
    this.rules = rules;
    this.board = new Board(rules);
    this.moveGenerator = new MoveGenerator(rules, board);
    this.history = new LinkedList();
    phase = 0;
  }

  /**
   * Copies the board piece by piece through EntityFactory and copies the history list. The phase,
   * counter and draw flag keep their defaults, so the copy starts idle in phase 0.
   */
  public Game(Game original) {
    final Board originalBoard = original.getBoard();
    this.rules = original.rules;
    this.board = new Board(rules);
    this.moveGenerator = new MoveGenerator(rules, board);
    this.whiteSide = PlayerFactory.clonePlayer(original.getWhiteSide());
    this.blackSide = PlayerFactory.clonePlayer(original.getBlackSide());
    this.history = new LinkedList(original.getHistory());

    for (int row = 0; row < board.getSize(); row++) {
      for (int col = 0; col < board.getSize(); col++) {
        final Entity entity = originalBoard.getEntity(row, col);

        if (entity != null) {
          final Cell cell = board.getCell(row, col);
          placeEntity(cell, EntityFactory.recreate(entity, board.getSize()));
        }
      }
    }
  }

  /**
   * Starts a running game (phase 1): assigns turn states, places the starting pieces and caches
   * the first side's legal moves.
   */
  Game(GameBuilder builder) {
    this.whiteSide = builder.getWhiteSide();
    this.blackSide = builder.getBlackSide();
    this.rules = builder.getRules();

    // The side the rules let start gets AiTurnState and the other gets ForbiddenTurnState, the
    // same pairing finishTurn uses to hand over a turn.
    if (this.rules.getWhiteStarts()) {
      whiteSide.setStrategy(new AiTurnState(whiteSide));
      blackSide.setStrategy(new ForbiddenTurnState(blackSide));
    } else {
      whiteSide.setStrategy(new ForbiddenTurnState(whiteSide));
      blackSide.setStrategy(new AiTurnState(blackSide));
    }

    this.board = new Board(rules);
    this.moveGenerator = new MoveGenerator(rules, board);
    this.history = new LinkedList();
    this.phase = 1;
    resetNoCaptureCount();

    setupBoard();
    // Must follow setupBoard, because collectMoves iterates the player's entities that placeEntity
    // registered.
    collectMoves(getCurrentSide());
  }

  public synchronized static void setInstance(Game game) {
    Game.instance = game;
  }

  public synchronized static Game getInstance() {
    return instance;
  }

  /**
   * Only acts in phase 1, since isPaused is true for every other phase, including idle.
   * Re-registering lets animation-driven events reach this game again.
   */
  public void resumeAnimation(final ValueAnimator anim) {
    if (isIdle() || isPaused()) {
      return;
    }

    registerBus();
    getCurrentSide().resumeAnimation(anim, this);
  }

  /**
   * Unregisters first so no game events are handled while the animation is held.
   */
  public void pauseAnimation(ValueAnimator anim) {
    if (isIdle() || isPaused()) {
      return;
    }

    unregisterBus();
    getCurrentSide().pauseAnimation(anim);
  }

  /**
   * The isRegistered checks make register and unregister safe to call repeatedly.
   */
  public void registerBus() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  public void unregisterBus() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Undoes only when the current player allows it and there is history. Against a computer a
   * second move is popped so the human replays. Example: white human moves, black computer
   * replies, and white's undo reverts both, leaving white to move. Against a human, finishTurn
   * hands the turn back to the player whose move was reverted.
   */
  public boolean undo() {
    final Player current = getCurrentSide();
    boolean output = false;

    if (current.canUndo() && undoMove()) {
      final Player opponent = getOpponentSide(current.getSide());

      if (opponent.isComputer()) {
        undoMove();
      } else {
        finishTurn(current);
      }
      // Runs after the turn change so the refreshed legal-move list belongs to the side now to
      // move.
      collectMoves(getCurrentSide());
      output = true;
    }

    return output;
  }

  /**
   * Returns false on empty history; otherwise reverts the most recent move on the board.
   */
  boolean undoMove() {
    if (history.isEmpty()) {
      return false;
    }

    final Move move = (Move) history.removeLast();
    revertMove(move);
    return true;
  }

  public boolean showsPossibleMoves() {
    return Settings.help;
  }

  /**
   * The human side fills the last pieceRange rows and the other side the first ones, on playable
   * cells only. Example: size 8 and range 3 give rows 0-2 to the opponent and 5-7 to the player.
   * If neither side is human, black is treated as the local player.
   */
  private void setupBoard() {
    final int size = board.getSize();
    final int pieceRange = rules.getPieceRange();

    final Player localPlayer = whiteSide.isHuman() ? whiteSide : blackSide;
    final Side playerColor = localPlayer.getSide();
    final Side opponentColor = localPlayer.getOpposite();

    for (int col = 0; col < size; col++) {

      for (int row = 0; row < pieceRange; row++) {
        final Cell cell = board.getCell(col, row);

        if (cell.isPlayable()) {
          placeEntity(cell, EntityFactory.createDraught(opponentColor, cell.getPosition(), size, true));
        }
      }

      for (int row = size - pieceRange; row < size; row++) {
        final Cell cell = board.getCell(col, row);

        if (cell.isPlayable()) {
          placeEntity(cell, EntityFactory.createDraught(playerColor, cell.getPosition(), size, false));
        }
      }
    }
  }

  /**
   * Used by revertMove to put a captured piece back on both its owner's list and the board.
   */
  void restoreEntity(Entity entity) {
    if (entity != null) {
      Player player = getSide(entity.getPlayerColor());
      player.addEntity(entity);
      board.placeEntity(entity);
    }
  }

  /**
   * Detaches the piece from its owner and empties its cell; null is ignored.
   */
  public synchronized void removeEntity(Entity entity) {
    if (entity != null) {
      Player player = getSide(entity.getPlayerColor());
      player.removeEntity(entity);
      board.clearCell(entity.getBoardPosition());
    }
  }

  void removeEntities(List entities) {
    for (Entity entity : (List<Entity>) entities) {
      removeEntity(entity);
    }
  }

  /**
   * Any occupant of the destination is removed first, so placing onto a cell replaces its piece;
   * promote relies on this.
   */
  public void placeEntity(Cell destination, Entity entity) {
    if (destination.isOccupied()) {
      removeEntity(destination.getEntity());
    }

    Player player = getSide(entity.getPlayerColor());
    player.addEntity(entity);

    entity.setBoardPosition(destination.getPosition());
    destination.setEntity(entity);
  }

  public Player getSide(Side side) {
    return Side.WHITE.equals(side) ? whiteSide : blackSide;
  }

  public void placeKing(Cell to, Draught subject) {
    placeEntity(to, subject);
  }

  /**
   * The queen is placed on the draught's own cell, and placeEntity removes the draught it
   * replaces.
   */
  public void promote(Entity subject) {
    QueenEntity crowned = EntityFactory.promoteToQueen(subject);
    Cell to = board.getCell(subject.getBoardPosition());
    placeEntity(to, crowned);
  }

  /**
   * Removes the promoted piece at the move's end and puts the move's original entity back on the
   * start cell.
   */
  public void undoPromotion(Move move) {
    Point to = move.getStart();
    removeEntity(board.getEntityAt(move.getEnd()));
    Cell destination = board.getCell(to.x, to.y);
    placeEntity(destination, move.getEntity());
  }

  /**
   * Applies a move in one step, with no animation: moves the piece, removes captures, promotes,
   * then resets both players.
   */
  public void playMove(Move move) {
    board.moveEntity(move.getEntity(), move.getStart(), move.getEnd());

    for (Entity entity : move.getCaptured()) {
      removeEntity(entity);
    }

    handlePromotion(move);

    whiteSide.reset();
    blackSide.reset();
  }


  /**
   * Reverses playMove in the opposite order: captured pieces return, promotion is undone, the
   * piece moves back, and highlights are redrawn.
   */
  public void revertMove(Move restored) {
    for (Entity entity : restored.getCaptured()) {
      restoreEntity(entity);
    }

    if (restored.hasPromotion()) {
      undoPromotion(restored);
    }

    board.moveEntity(restored.getEntity(), restored.getEnd(), restored.getStart());

    whiteSide.reset();
    blackSide.reset();
    refreshBoard();
  }

  /**
   * getComputerPlayer returns null when neither side is a computer.
   */
  public Move suggestMove() {
    return moveGenerator.chooseMove(getComputerPlayer(), this);
  }

  /**
   * White is checked first, so if both sides are computers, white is returned.
   */
  public ComputerPlayer getComputerPlayer() {
    ComputerPlayer player = null;

    if (whiteSide.isComputer()) {
      player = (ComputerPlayer) whiteSide;
    } else if (blackSide.isComputer()) {
      player = (ComputerPlayer) blackSide;
    }
    return player;
  }

  /**
   * Records the move and updates the draw counter before moving the piece. Captures and promotion
   * wait for completeTurn, and the player is held in AnimatorPauseState until the animation
   * reports back.
   */
  void pushMove(Player player, Move move) {
    history.add(move);
    updateNoCaptureCount(move);

    board.moveEntity(move.getEntity(), move.getStart(), move.getEnd());
    player.setSelectedEntity(move.getEntity());
    player.setStrategy(new AnimatorPauseState(player));
  }

  /**
   * Gives the opponent AiTurnState and locks the player, then redraws for the new current side and
   * announces the turn.
   */
  void finishTurn(Player player) {
    final Player opponent = getOpponentSide(player.getSide());

    opponent.setStrategy(new AiTurnState(opponent));
    player.setStrategy(new ForbiddenTurnState(player));

    refreshBoard();
    EventBus.getDefault().post(new TurnEvent());
  }

  /**
   * A null move skips captures and promotion. The opponent's moves are recomputed before the
   * checks. A stuck opponent ends the game (phase 3 if the mover is human, otherwise 4). Failing
   * that, a reached draw count posts an offer and leaves the turn with the mover until
   * declineDraw.
   */
  public void completeTurn(Player player, Move move) {
    if (move != null) {
      removeEntities(move.getCaptured());

      if (move.hasPromotion()) {
        promote(move.getEntity());
      }
    }

    player.reset();

    final Player opponent = getOpponentSide(player.getSide());
    collectMoves(opponent);

    if (isOpponentStuck(player)) {
      setPhase(player.isHuman() ? 3 : 4);
    } else if (isDraw()) {
      offerDraw();
    } else {
      finishTurn(player);
    }
  }

  /**
   * True in every phase except running (1), including idle and all finished states.
   */
  public boolean isPaused() {
    return phase != 1;
  }

  public boolean isIdle() {
    return phase == 0;
  }

  public boolean isDraw() {
    return !drawDeclined && rules.isDrawCount(noCaptureCount);
  }

  public void offerDraw() {
    EventBus.getDefault().post(new DrawOfferEvent());
  }

  /**
   * Sets the flag so the same offer is not repeated, then passes the turn that completeTurn held
   * back.
   */
  public void declineDraw() {
    drawDeclined = true;
    finishTurn(getCurrentSide());
  }

  /**
   * Phase 2 is the draw outcome.
   */
  public void finishGame() {
    setPhase(2);
  }

  /**
   * Posts the new phase in a GameOverEvent and locks both players so no further moves are
   * accepted.
   */
  void setPhase(int phase) {
    this.phase = phase;
    EventBus.getDefault().post(new GameOverEvent(phase));

    whiteSide.setStrategy(new ForbiddenTurnState(whiteSide));
    blackSide.setStrategy(new ForbiddenTurnState(blackSide));
  }

  // cell states: 3 movable piece, 4 target, 5 intermediate step, 6 fault
  private void refreshBoard() {
    // Cells are cleared first, then layered: hints, then the player's own move state, then the
    // selected piece, with later layers overwriting earlier ones.
    board.resetCells();

    final Player player = getCurrentSide();
    final Entity selected = player.getSelectedEntity();

    if (player.isHuman() && showsPossibleMoves() && player.isAwaitingMove()) {

      for (Entity entity : (List<Entity>) player.getEntities()) {

        if (hasMoves(entity)) {
          board.setState(entity.getBoardPosition(), 3);
        }
      }

      if (selected != null) {
        List moves = getMoves(selected);
        // Reversing means moves earlier in the list are drawn last. If one point ends one move and
        // lies midway on another, the earlier-listed move's state remains.
        Collections.reverse(moves);
        List<Point> path;

        for (Move move : (List<Move>) moves) {
          path = move.getPath();
          Point end = move.getEnd();

          for (Point point : path) {
            int state = end.equals(point) ? 4 : 5;
            board.setState(point, state);
          }

          if (move.hasPromotion()) {
            board.setWeight(move.getPromotionPoint(), selected.getPromotionMark());
          }
        }
      }
    }

    final Move moveState = player.getMoveState();

    if (moveState != null) {

      switch (moveState.getStatus()) {
        case CORRECT:
          highlightMove(moveState, 4);
          break;
        case PARTIAL:
          highlightMove(moveState, 5);
          break;
        case INCORRECT:
          // CORRECT paints the path as a target (4), PARTIAL as intermediate (5), and INCORRECT as
          // a fault (6).
          highlightMove(moveState, 6);

        default:
      }
    }

    if (selected != null) {
      Point boardPosition = selected.getBoardPosition();
      // The selected piece's cell shows 4 when it has legal moves and 6 when it has none.
      int state = hasMoves(selected) ? 4 : 6;
      board.setState(boardPosition, state);
    }
  }

  private void highlightMove(Move move, int state) {
    for (Point point : move.getPath()) {
      board.setState(point, state);
    }

    if (move.hasPromotion()) {
      board.setWeight(move.getPromotionPoint(), move.getEntity().getPromotionMark());
    }
  }

  public Board getBoard() {
    return board;
  }

  public Player getWhiteSide() {
    return whiteSide;
  }

  public Player getBlackSide() {
    return blackSide;
  }

  public boolean mustCapture(Player player) {
    return rules.isCaptureMandatory() && player.hasCaptures();
  }

  /**
   * Uses each entity's unfiltered move cache and stops at the first piece with any move.
   */
  public boolean hasAnyMove(Player player) {
    for (final Entity entity : (List<Entity>) player.getEntities()) {

      if (!computeMoves(entity).isEmpty()) {
        return true;
      }
    }

    return false;
  }

  /**
   * Collects every piece's moves, lets the rules filter the combined list and stores the result on
   * the player. If the thread is interrupted, the partial list is returned without being stored.
   */
  public List collectMoves(Player player) {
    final List collector = new LinkedList();

    for (final Entity entity : (List<Entity>) player.getEntities()) {

      if (Thread.currentThread().isInterrupted()) {
        return collector;
      }
      List moves = computeMoves(entity);
      collector.addAll(moves);
    }

    final List forcedMoves = rules.filterMoves(collector);
    player.setMoves(forcedMoves);

    return forcedMoves;
  }

  /**
   * Reads the player's stored filtered list, so it reflects that player's last collectMoves call.
   */
  public List getMoves(Entity entity) {
    final Player player = getSide(entity.getPlayerColor());
    return player.movesFrom(entity);
  }

  public boolean hasMoves(Entity entity) {
    return getMoves(entity).size() > 0;
  }

  /**
   * A null cache means not yet computed; an empty result is cached too and not regenerated.
   */
  public List computeMoves(Entity entity) {
    List moves = entity.getPossibleMoves();

    if (moves == null) {
      moves = moveGenerator.generateMoves(entity);
      entity.setPossibleMoves(moves);
    }

    return moves;
  }

  /**
   * Grades the move being built. An INCORRECT status stays INCORRECT, and a path of one point
   * (only the piece picked) is left ungraded. A prefix of a legal move becomes CORRECT. A draught
   * reaching a capture's intermediate square, or a queen whose path fits in a legal move, is
   * PARTIAL. Anything else is INCORRECT.
   */
  private void updateMoveStatus(Point destination) {
    final Player player = getCurrentSide();
    final Move state = player.getMoveState();

    if (state == null || state.getStatus() == MoveType.INCORRECT) {
      return;
    }

    final Entity entity = state.getEntity();
    final List path = state.getPath();

    if (path.size() == 1) {
      return;
    }

    final List moves = getMoves(entity);
    final Move correct = findMatchingMove(state, moves);

    if (correct != null) {
      state.setStatus(MoveType.CORRECT);
      EventBus.getDefault().post(new MoveMatchedEvent(entity.getPlayerColor()));
    } else if (entity.isDraught() && hasMoveTo(moves, destination)) {
      state.setStatus(MoveType.PARTIAL);
    } else if (entity.isQueen() && containsMove(moves, state)) {
      state.setStatus(MoveType.PARTIAL);
    } else {
      state.setStatus(MoveType.INCORRECT);
    }
  }

  /**
   * Status and highlights update only when the player accepts the cell.
   */
  public boolean selectCell(Point position) {
    Player player = getCurrentSide();
    Cell cell = board.getCell(position.x, position.y);

    boolean preview = player.selectCell(cell);

    if (preview) {
      updateMoveStatus(position);
      refreshBoard();
    }

    return preview;
  }

  /**
   * Same flow as selectCell, for the cell a drag ends on.
   */
  public boolean dragToCell(Point end) {
    Player player = getCurrentSide();
    Cell to = board.getCell(end.x, end.y);

    boolean capture = player.dragToCell(to);

    if (capture) {
      updateMoveStatus(end);
      refreshBoard();
    }

    return capture;
  }

  /**
   * A CORRECT state is swapped for the full legal move it prefixes, so the posted move carries its
   * captures and promotion; if none matches, nothing is posted. Returns true whenever the player
   * accepted the submission and had a move state.
   */
  public boolean submitMove() {
    final Player player = getCurrentSide();

    if (player.submitMove()) {
      Move state = player.getMoveState();

      if (state != null) {

        switch (state.getStatus()) {
          case CORRECT:
            final Entity entity = state.getEntity();
            final List moves = getMoves(entity);
            state = findMatchingMove(state, moves);

            if (state != null) {
              player.setMoveState(state);
              EventBus.getDefault().post(new MoveSubmittedEvent(state));
            }
            break;

          case INCORRECT:
          case PARTIAL:
            EventBus.getDefault().post(new MoveSubmittedEvent(state));

          default:
        }

        refreshBoard();
        return true;
      }
    }

    return false;
  }

  /**
   * Restarts move entry with the same piece after a rejected submission.
   */
  private void selectEntity(Move halfMove) {
    final Player player = getCurrentSide();
    final Entity entity = halfMove.getEntity();
    player.beginMove(entity);
  }

  /**
   * Returns whether a promotion was applied.
   */
  boolean handlePromotion(Move candidate) {
    boolean isMulti = false;

    if (candidate.hasPromotion()) {
      Entity entity = candidate.getEntity();
      promote(entity);
      isMulti = true;
    }

    return isMulti;
  }

  /**
   * Any draught move or any capture resets the counter; only a quiet queen move increments it.
   * Example: three queen steps give 1, 2 and 3, then a draught step returns it to 0.
   */
  void updateNoCaptureCount(Move move) {
    if (!move.getEntity().isQueen() || move.hasCaptures()) {
      resetNoCaptureCount();
    } else {
      incrementNoCaptureCount();
    }
  }

  private void incrementNoCaptureCount() {
    noCaptureCount++;
  }

  private void resetNoCaptureCount() {
    noCaptureCount = 0;
  }

  /**
   * CORRECT moves are recorded and animated; INCORRECT or UNKNOWN ones restart selection with the
   * same piece; PARTIAL ones are ignored.
   */
  public void onEvent(MoveSubmittedEvent event) {
    final Move move = event.getMove();
    final Entity entity = move.getEntity();
    final Player player;

    switch (move.getStatus()) {
      case CORRECT:
        player = getSide(entity.getPlayerColor());
        pushMove(player, move);
        break;

      case INCORRECT:
      case UNKNOWN:
        selectEntity(move);
        break;

      default:
    }
  }

  public void onEvent(SelectEvent event) {
    final Player player = getCurrentSide();
    player.setStrategy(new PlayerTurnState(player));
  }

  public void onEvent(MoveAnimatedEvent event) {
    final Player player = getSide(event.getSide());
    final Move move = event.getMove();
    completeTurn(player, move);
  }

  public void onEvent(CaptureEvent event) {
    removeEntity(event.getEntity());
  }

  public boolean isOpponentStuck(Player player) {
    return !hasAnyMove(getOpponentSide(player.getSide()));
  }

  /**
   * Returns the first move in list order that shares a prefix with the partial move, or null.
   */
  Move findMatchingMove(Move partial, List moves) {
    Move matching = null;

    for (Move candidate : (List<Move>) moves) {

      if (candidate.sharesPrefixWith(partial)) {
        matching = candidate;
        break;
      }
    }

    return matching;
  }

  /**
   * Only capture moves count, and the destination must be one of their intermediate points.
   */
  boolean hasMoveTo(List moves, Point destination) {
    boolean matches = false;

    for (Move move : (List<Move>) moves) {
      if (move.hasCaptures() && move.containsIntermediate(destination)) {
        matches = true;
        break;
      }
    }
    return matches;
  }

  boolean containsMove(List moves, Move subset) {
    boolean contains = false;

    for (Move move : (List<Move>) moves) {

      if (move.isSubsetOf(subset)) {
        contains = true;
        break;
      }
    }

    return contains;
  }

  public Player getOpponentSide(Side playerColor) {
    return (Side.WHITE.equals(playerColor) ? blackSide : whiteSide);
  }

  /**
   * Black is current whenever white does not hold the turn.
   */
  public synchronized Player getCurrentSide() {
    return whiteSide.hasTurn() ? whiteSide : blackSide;
  }

  /**
   * Finds the move in the cached possible moves of the piece on the target's start square that
   * equals the target, and stores it as the current side's move state. Returns null if none
   * matches.
   */
  public Move findMove(Move target) {
    final Point start = target.getStart();
    final Entity entity = board.getEntityAt(start);
    final List moves = entity.getPossibleMoves();
    Move hit = null;

    for (Object move : moves) {

      if (((Move) move).equals(target)) {
        hit = (Move) move;
        final Player currentSide = getCurrentSide();
        currentSide.setMoveState(hit);
        break;
      }
    }

    return hit;
  }

  public GameRules getRules() {
    return rules;
  }

  /**
   * Package-private so the copy constructor can read another game's history.
   */
  LinkedList getHistory() {
    return history;
  }

  public boolean canUndo() {
    return !history.isEmpty();
  }

}
