// Stand-in for Google Mobile Ads' AdListener: ads are not rebuilt, no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
