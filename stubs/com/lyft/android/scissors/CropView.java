// SKELETON: replaced by the stand-in for the scissors CropView.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropView extends ImageView {
    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewportRatio(float ratio) {
    }

    public Bitmap crop() {
        return null;
    }
}
