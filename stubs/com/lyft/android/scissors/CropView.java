// Stand-in for the scissors library's CropView (com.lyft:scissors, not served here): it holds the
// picture it is given and crops the largest centred part of it that has the viewport's ratio.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropView extends ImageView {
    Bitmap bitmap;
    float viewportRatio;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
    }

    /**
     * The viewport's width:height; until it is set the viewport covers the whole picture.
     */
    public void setViewportRatio(float ratio) {
        viewportRatio = ratio;
    }

    /**
     * The part of the picture under the viewport, as a new bitmap; null with no picture.
     */
    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (viewportRatio > 0) {
            if (w > h * viewportRatio) {
                w = Math.max(1, Math.round(h * viewportRatio));
            } else {
                h = Math.max(1, Math.round(w / viewportRatio));
            }
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
    }
}
