package com.jalbetra.edgelight;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * Shared helpers of the screens.
 */
public class Utill {

    /**
     * Path of the video last chosen for the video wallpaper.
     */
    public static String videopath;

    /**
     * The system status bar height, else 24dp (25dp before M), rounded up.
     */
    public static int getStausBarHeight(Context context) {
        Resources resources = context.getResources();
        // This looks up the platform's own dimension by name, which gives 0 when it is absent.
        int size_id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (size_id > 0) {
            return resources.getDimensionPixelSize(size_id);
        } else {
            int default_hght = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25;
            // For example, 24 dp at density 3 gives 72 px. ceil keeps fractional densities from
            // coming out short.
            return (int) Math.ceil(default_hght * resources.getDisplayMetrics().density);
        }
    }
}
