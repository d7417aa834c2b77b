// Stand-in for the Google Mobile Ads SDK (not served by any registry): the banner size names
// the callers use.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
