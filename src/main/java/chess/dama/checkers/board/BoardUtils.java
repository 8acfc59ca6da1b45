/*
 * Static helpers that map a board cell to the centre of its square in unit coordinates and check
 * that a cell lies inside the board.
 */
package chess.dama.checkers.board;

import android.graphics.Point;
import android.graphics.PointF;

public class BoardUtils {

	public static PointF toWorldPosition(Point position, int boardSize) {
		// For example, with size 8 and x 0: 1/8 - 1/16 = 0.0625, the centre of the first square.
		final float offset = 1f / (2 * boardSize);
		float worldX = (float)(position.x + 1) / boardSize - offset;
		float worldY = (float)(position.y + 1) / boardSize - offset;
		return new PointF(worldX, worldY);
	}

	public static boolean isInBounds(Point position, int boardSize) {
		return position.x >= 0 && position.x < boardSize &&
			position.y >= 0 && position.y < boardSize;
	}
}
