/*
 * No-op ad commands, so desktop builds can call the same ad API.
 */
package com.ixletia.mobile.core.lib.gaming;

public class DesktopAdmob implements AdmobInterface {
	@Override
	public void showAdView() {}
	@Override
	public void hideAdView() {}
	@Override
	public void showInterstitial() {}
}
