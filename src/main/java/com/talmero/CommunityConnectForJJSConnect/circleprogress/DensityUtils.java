/*
 * Scales dp values and an 18-unit default text size to pixels by the display's density factors.
 */
package com.talmero.CommunityConnectForJJSConnect.circleprogress;

import android.content.res.Resources;

public final class DensityUtils {

    public static float getDefaultTextSize(Resources r) {
        return 18.0f * r.getDisplayMetrics().scaledDensity;
    }

    public static float dpToPx(Resources r, float dp) {
        return dp * r.getDisplayMetrics().density + 0.5f;
    }
}
