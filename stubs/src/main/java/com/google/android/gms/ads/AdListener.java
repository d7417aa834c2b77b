// Stand-in for the Google Mobile Ads SDK (not served by any registry): ad events, each empty by
// default. No ad ever loads, so none of them is called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
