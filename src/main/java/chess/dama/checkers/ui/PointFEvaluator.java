/*
 * Interpolates PointF positions linearly for an animator. Each call returns a new point, start +
 * fraction × (end − start) on both axes; for example, fraction 0.25 from (0,0) to (100,40) gives
 * (25,10).
 */
package chess.dama.checkers.ui;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointFEvaluator implements TypeEvaluator {
    final DraughtsBoardImageView view;


    public PointFEvaluator(DraughtsBoardImageView view) {
        this.view = view;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;
        float newX = startPoint.x + fraction * (endPoint.x - startPoint.x);
        float newY = startPoint.y + fraction * (endPoint.y - startPoint.y);
        return new PointF(newX, newY);
    }
}
