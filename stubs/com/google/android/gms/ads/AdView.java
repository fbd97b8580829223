// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt here): no ad ever loads.
// The banner keeps its place in the layout and stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
