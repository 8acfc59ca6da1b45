/*
 * Returns a ColorMatrixColorFilter whose matrix keeps red, green, blue and alpha at scale 1 and
 * adds a separate offset, computed from the given color, to each of the three colour channels.
 */
package chess.dama.checkers.ui;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

class ColorFilters {

    public static ColorMatrixColorFilter tintFilter(int color) {
        float[] colorTransform = {1, 0, 0, 0, (float) ((color & 0xff0000) / 0xffff) - 62, 0, 1, 0, 0, (float) ((color & 0x00ff00) / 0xff) - 62, 0, 0, 1, 0, (float) (color & 0x0000ff) - 62, 0, 0, 0, 1, 0};
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        colorMatrix.set(colorTransform);
        return new ColorMatrixColorFilter(colorMatrix);
    }


}
