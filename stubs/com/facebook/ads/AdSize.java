// Stand-in for Facebook's Audience Network SDK (an ad service, not rebuilt here): no ad ever loads.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
