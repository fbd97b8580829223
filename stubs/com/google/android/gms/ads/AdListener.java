// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt here): no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
