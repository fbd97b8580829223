// SKELETON: replaced by the edge wallpaper.
package com.jalbetra.edgelight.Activity;

import android.content.Context;
import android.service.wallpaper.WallpaperService;

public class My_WallService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    public void setToWallPaper(Context context) {
    }
}
