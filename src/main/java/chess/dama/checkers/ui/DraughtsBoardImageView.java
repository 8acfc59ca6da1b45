/*
 * Draws the board, its pieces and a capture explosion, and turns touches into calls on the Game
 * singleton. onSizeChanged sets the square board size in pixels, and updateSizes derives the cell
 * size and piece inset and builds one bitmap per cell state. animateMove moves the piece's world
 * position along its path with an ObjectAnimator. On each frame onAnimationUpdate checks whether
 * the mover has reached a captured piece; if so it disables that piece, starts the explosion,
 * posts a CaptureEvent, and then redraws.
 */
package chess.dama.checkers.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import chess.dama.checkers.Game;
import chess.dama.checkers.R;
import chess.dama.checkers.ai.Player;
import chess.dama.checkers.board.Board;
import chess.dama.checkers.board.BoardUtils;
import chess.dama.checkers.board.Cell;
import chess.dama.checkers.direction.Move;
import chess.dama.checkers.entities.Entity;
import chess.dama.checkers.event.CaptureEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DraughtsBoardImageView extends View implements ValueAnimator.AnimatorUpdateListener {

    private final Paint paint;
    private final Drawable whitePieceDrawable;
    private final Drawable blackPieceDrawable;
    private final Drawable whiteQueenDrawable;
    private final Drawable blackQueenDrawable;
    /**
     * Maps a cell state to the color resource used to tint the dark cell image; state 1 has no
     * entry.
     */
    private final HashMap highlightColors;
    /**
     * Maps a cell state to a bitmap one cell square, rebuilt when the cell size changes and read
     * by drawBoard.
     */
    private final HashMap cellBitmaps;
    AnimationDrawable explosionAnimation;
    /**
     * Side of the square board in pixels; also the factor that converts world coordinates to
     * screen coordinates.
     */
    private int boardSize;
    private int cellSize;
    /**
     * Half the drawn piece size, 45 percent of cellSize, so a piece spans 90 percent of a cell.
     */
    private int pieceInset;
    private Bitmap lightBoardBitmap;
    private Bitmap darkBoardBitmap;
    private long lastTouchTime;
    private ValueAnimator moveAnimation;
    private Point explosionOffset;
    Move currentMove;

    public DraughtsBoardImageView(Context context) {
        this(context, null);
    }

    public DraughtsBoardImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraughtsBoardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = getResources();

        final int whiteColor = res.getColor(R.color.checkersWhite);
        final int blackColor = res.getColor(R.color.checkersBlack);

        highlightColors = new HashMap();
        highlightColors.put(2, R.color.board_dark);
        highlightColors.put(4, R.color.highlight_color_green);
        highlightColors.put(5, R.color.highlight_color_blue);
        highlightColors.put(6, R.color.highlight_color_red);
        highlightColors.put(3, R.color.highlight_color_brown);

        cellBitmaps = new HashMap();

        paint = new Paint();

        Drawable template = res.getDrawable(R.drawable.draught_gray);
        whitePieceDrawable = tintDrawable(template, whiteColor);
        blackPieceDrawable = tintDrawable(template, blackColor);

        Drawable queenTemplate = res.getDrawable(R.drawable.crown);
        // Each crown is tinted with the other side's color, so it contrasts with the piece it is
        // drawn over.
        whiteQueenDrawable = tintDrawableCopy(queenTemplate, blackColor);
        blackQueenDrawable = tintDrawableCopy(queenTemplate, whiteColor);

        lightBoardBitmap = BitmapFactory.decodeResource(res, R.drawable.board_classic_light);
        darkBoardBitmap = BitmapFactory.decodeResource(res, R.drawable.board_classic_dark);
    }

    public void setAnimationExplosion(AnimationDrawable drawable) {
        explosionAnimation = drawable;
    }

    public void refresh() {
        updateSizes();
    }

    /**
     * Centers a square of side 2 x cellSize on the point: with cellSize 100 and screen point (350,
     * 450), it spans (250, 350) to (450, 550).
     */
    void showExplosion(PointF worldPosition) {
        Point pos = worldToScreen(worldPosition);
        explosionOffset = new Point(pos.x - cellSize, pos.y - cellSize);
        explosionAnimation.setBounds(0, 0, cellSize * 2, cellSize * 2);
        explosionAnimation.setVisible(true, true);
        explosionAnimation.start();
    }

    public void animateMove(Move move) {
        List path = new LinkedList();
        // Converts each path cell to a world position using the current board size; each position
        // becomes one keyframe.
        int size = getGame().getBoard().getSize();
        for (Point p : move.getPath()) {
            path.add(BoardUtils.toWorldPosition(p, size));
        }
        currentMove = move;
        Entity d = move.getEntity();

        moveAnimation = ObjectAnimator.ofObject(d, "worldPosition", new PointFEvaluator(this), path.toArray());
        // Duration grows with path length: three path points at 180 ms per step give 540 ms.
        moveAnimation.setDuration(d.getStepDuration() * move.getPath().size());
        moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnimation.addUpdateListener(this);
        moveAnimation.addListener(new MoveAnimationListener(this, move));
        moveAnimation.start();
    }

    public ValueAnimator getMoveDraughtAnimation() {
        return moveAnimation;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator has already written the new position into the moving entity, so it is read
        // back from there.
        PointF moverPosition = currentMove.getEntity().getWorldPosition();
        for (Entity e : currentMove.getCaptured()) {
            // Skips pieces that have already exploded, and every piece when capture animation is
            // off.
            if (!e.isActive()) {
                continue;
            }
            PointF capturedPosition = e.getWorldPosition();
            float xDiff = Math.abs(capturedPosition.x - moverPosition.x);
            float yDiff = Math.abs(capturedPosition.y - moverPosition.y);
            // A captured piece counts as reached when both coordinate differences are at most
            // 0.03125 world units, which is 25 px on an 800 px board.
            if (xDiff <= 0.03125f && yDiff <= 0.03125f) {
                // the moving piece has reached this captured entity
                e.setEnabled(false);
                showExplosion(capturedPosition);
                EventBus.getDefault().post(new CaptureEvent(e));
                // At most one capture fires per frame; another piece in range is handled on a
                // later frame.
                break;
            }
        }
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        Game game = getGame();
        if (game != null) {
            Board board = game.getBoard();
            drawBoard(canvas, board);
            // While the game is idle only the board is drawn. The opponent's pieces are drawn
            // first, then the explosion, then the side to move, which stays on top.
            if (!game.isIdle()) {
                Player currentSide = game.getCurrentSide();
                drawEntities(canvas, game.getOpponentSide(currentSide.getSide()).getEntities());
                drawExplosion(canvas, explosionAnimation, explosionOffset);
                drawEntities(canvas, currentSide.getEntities());
            }
        }
    }

    /**
     * Draws only while the explosion is running and visible, translated to the offset set by
     * showExplosion.
     */
    private synchronized void drawExplosion(Canvas canvas, AnimationDrawable explosion, Point position) {
        if (explosion.isRunning() && explosion.isVisible()) {
            canvas.save();
            canvas.translate(position.x, position.y);
            explosion.draw(canvas);
            canvas.restore();
        }
    }

    private void drawBoard(Canvas canvas, Board board) {
        int boardSize = board.getSize();

        for (int x = 0; x < boardSize; x++) {
            for (int y = 0; y < boardSize; y++) {
                Cell cell = board.getCell(x, y);
                int state = cell.getState();
                // The cell state selects its bitmap, so updateSizes must have built cellBitmaps
                // before the first draw.
                canvas.drawBitmap((Bitmap) cellBitmaps.get(state), x * cellSize, y * cellSize, paint);

                final int weight = cell.getWeight();
                // A weight of 2 or 3 draws a queen crown centered in the cell; any other weight
                // draws nothing.
                drawCellOverlay(canvas, weight, x, y);
            }
        }
    }

    private void drawCellOverlay(Canvas canvas, int weight, int x, int y) {
        switch (weight) {
            case 2:
                drawPieceAt(canvas, blackQueenDrawable, x, y);
                break;
            case 3:
                drawPieceAt(canvas, whiteQueenDrawable, x, y);
                break;
        }
    }

    private void drawPieceAt(Canvas canvas, Drawable pieceDrawable, int x, int y) {
        // Centers the piece in its cell: with cellSize 100 and pieceInset 45, offset = 50 - 45 =
        // 5, so the 90 px piece sits 5 px in from each edge.
        float offset = cellSize / 2 - pieceInset;
        drawDrawableAt(canvas, pieceDrawable, (x * cellSize) + offset, (y * cellSize) + offset);
    }

    private void drawDrawableAt(Canvas canvas, Drawable drawable, float x, float y) {
        canvas.save();
        canvas.translate(x, y);
        drawable.draw(canvas);
        canvas.restore();
    }

    private void drawEntities(Canvas canvas, List entityList) {
        Iterator iterator = entityList.iterator();
        while (iterator.hasNext()) {
            Entity entity = (Entity) iterator.next();
            drawEntity(canvas, entity);
        }
    }

    private void drawEntity(Canvas canvas, Entity entity) {
        // World positions mark piece centers; subtracting pieceInset gives the top-left corner of
        // the square drawable.
        Point screenPos = worldToScreen(entity.getWorldPosition());

        float x = screenPos.x - pieceInset;
        float y = screenPos.y - pieceInset;
        Drawable pieceDrawable = entity.isWhite() ? whitePieceDrawable : blackPieceDrawable;
        drawDrawableAt(canvas, pieceDrawable, x, y);
        if (entity.isQueen()) {
            y += -0.1 * pieceInset;
            Drawable queenDrawable = entity.isWhite() ? whiteQueenDrawable : blackQueenDrawable;
            drawDrawableAt(canvas, queenDrawable, x, y);
        }
    }

    private Point toCell(float x, float y) {
        // Floor division maps pixels to a cell: with cellSize 100, x = 250 gives column 2.
        int cellX = (int) Math.floor(x / cellSize);
        int cellY = (int) Math.floor(y / cellSize);
        return new Point(cellX, cellY);
    }

    Point worldToScreen(PointF worldPosition) {
        // Scales by boardSize and truncates to whole pixels: 0.5 on an 800 px board gives 400.
        int x = (int) (worldPosition.x * boardSize);
        int y = (int) (worldPosition.y * boardSize);
        return new Point(x, y);
    }

    private void updateSizes() {
        // Runs only when a game exists and the view has a non-zero size, and rebuilds only when
        // the cell size changes. An 800 px view over an 8-cell board gives cellSize 100 and
        // pieceInset 45.
        if (getGame() != null && boardSize > 0) {
            final int cellSize = boardSize / getGame().getBoard().getSize();
            if (cellSize != this.cellSize) {
                this.cellSize = cellSize;
                this.pieceInset = (int) (0.45f * this.cellSize);
                getLayoutParams().width = boardSize;
                getLayoutParams().height = boardSize;
                updateDrawableBounds();
                rebuildBitmaps();
            }
        }
    }

    private void updateDrawableBounds() {
        int w = 2 * pieceInset;
        whitePieceDrawable.setBounds(0, 0, w, w);
        blackPieceDrawable.setBounds(0, 0, w, w);
        whiteQueenDrawable.setBounds(0, 0, w, w);
        blackQueenDrawable.setBounds(0, 0, w, w);
    }

    private void rebuildBitmaps() {
        Bitmap light = Bitmap.createScaledBitmap(lightBoardBitmap, cellSize, cellSize, false);
        Bitmap dark = Bitmap.createScaledBitmap(darkBoardBitmap, cellSize, cellSize, false);

        // State 1 uses the plain light image; every state in highlightColors gets an opaque copy
        // of the dark image drawn through a tint filter.
        cellBitmaps.put(1, light);

        Resources resources = getResources();
        Iterator iterator = highlightColors.keySet().iterator();
        while (iterator.hasNext()) {
            int state = (Integer) iterator.next();
            int color = resources.getColor((Integer) highlightColors.get(state));
            ColorMatrixColorFilter filter = ColorFilters.tintFilter(color);
            paint.setColor(color);
            paint.setColorFilter(filter);
            Bitmap bmp = Bitmap.createBitmap(dark.getWidth(), dark.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(dark, 0, 0, paint);
            cellBitmaps.put(state, bmp);
        }
        // Clears the filter from the shared paint so later board drawing is not tinted.
        paint.setColorFilter(null);
        dark.recycle();
        dark.recycle();
    }

    private Drawable tintDrawable(Drawable source, int color) {
        // newDrawable plus mutate gives a copy with its own state, so the filter does not tint
        // other drawables loaded from the same resource.
        Drawable output = source.getConstantState().newDrawable();
        ColorMatrixColorFilter filter = ColorFilters.tintFilter(color);
        output.mutate().setColorFilter(filter);
        return output;
    }

    private Drawable tintDrawableCopy(Drawable source, int color) {
        Drawable output = source.getConstantState().newDrawable().mutate();
        output = DrawableCompat.wrap(output);
        DrawableCompat.setTint(output, color);
        return output;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boardSize = Math.min(w, h);
        updateSizes();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Game game = getGame();
        long currentTime = System.currentTimeMillis();

        // At most one inactive-board or draw-offer action runs per second. A touch sooner than
        // that skips this block and, if a game exists, goes on to cell handling.
        if (currentTime - lastTouchTime > 1000) {
            // A missing, idle or paused game forwards the touch to the hosting GameActivity, when
            // that is the context.
            if (game == null || game.isIdle() || game.isPaused()) {
                lastTouchTime = currentTime;
                Context context = getContext();
                if (context instanceof GameActivity)
                    ((GameActivity) context).onInactiveBoardTouch();
                return true;
            } else if (game.isDraw()) {
                lastTouchTime = currentTime;
                game.offerDraw();
                return true;
            }
        }

        if (game == null) {
            return true;
        }

        Point cell = toCell(event.getX(), event.getY());
        Board board = game.getBoard();
        boolean invalidate = false;

        // Touches outside the board are consumed without reaching the game. Down selects, move
        // drags and up submits, and the view redraws only when the game reports a change.
        if (board.isOnBoard(cell)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    invalidate = game.selectCell(cell);
                    break;

                case MotionEvent.ACTION_MOVE:
                    invalidate = game.dragToCell(cell);
                    break;

                case MotionEvent.ACTION_UP:
                    invalidate = game.submitMove();
                    break;
            }

            if (invalidate) invalidate();
        }
        return true;
    }

    public void release() {
        Iterator iterator = cellBitmaps.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            recycleBitmap((Bitmap) cellBitmaps.get(key));
            cellBitmaps.put(key, null);
        }
        recycleBitmap(lightBoardBitmap);
        lightBoardBitmap = null;
        recycleBitmap(darkBoardBitmap);
        darkBoardBitmap = null;
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    private synchronized Game getGame() {
        return Game.getInstance();
    }
}
