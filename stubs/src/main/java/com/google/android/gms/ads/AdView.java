// Stand-in for the Google Mobile Ads SDK (not served by any registry): a banner view that never
// has an ad, so it stays an empty android View.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * There is never an ad to load, so nothing is shown and no listener is told.
     */
    public void loadAd(AdRequest request) {
    }
}
