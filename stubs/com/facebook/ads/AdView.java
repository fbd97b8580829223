// Stand-in for Facebook's Audience Network SDK (an ad service, not rebuilt here): no ad ever loads.
// The banner keeps its place (the size's height in dp) and stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (size.height * context.getResources().getDisplayMetrics().density)));
    }

    public void loadAd() {
    }
}
