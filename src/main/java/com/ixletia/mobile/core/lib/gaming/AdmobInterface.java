/*
 * Commands to show or hide a banner ad and to show interstitials.
 */
package com.ixletia.mobile.core.lib.gaming;

public interface AdmobInterface {
	public void showAdView();
	public void hideAdView();
	public void showInterstitial();
}
