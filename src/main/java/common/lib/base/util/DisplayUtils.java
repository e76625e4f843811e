/*
 * Reads the width from the current display metrics in raw pixels, not dp.
 */
package common.lib.base.util;

import android.content.Context;

/**
 * Screen measures in pixels.
 */
public final class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
