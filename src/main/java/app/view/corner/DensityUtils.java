/*
 * Converts dp to pixels by multiplying by the display density, so 4dp at density 2.0 gives 8px.
 */
package app.view.corner;

import android.content.Context;

public class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }
}
