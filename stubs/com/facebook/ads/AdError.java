// Stand-in for Facebook's Audience Network SDK (an ad service, not rebuilt here): no ad ever loads.
package com.facebook.ads;

public class AdError {
}
