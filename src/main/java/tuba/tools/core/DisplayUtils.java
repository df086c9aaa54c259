/*
 * Converts dp to pixels: 8dp at density 2.0 gives 16px.
 */
package tuba.tools.core;

import android.content.Context;

public class DisplayUtils {

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
