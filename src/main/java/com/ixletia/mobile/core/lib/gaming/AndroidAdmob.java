/*
 * Turns ad commands into empty Handler messages whose codes tell them apart; initialize must
 * supply the handler before any command is sent.
 */
package com.ixletia.mobile.core.lib.gaming;

import android.os.Handler;

public class AndroidAdmob implements AdmobInterface {
	private Handler handler;
	
	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;
	private final int SHOW_INTERSTITIAL = 2;
	private int interstitialCounter;
	private static final int INTERSTITIAL_SHOW_PERIOD = 2;
	
	/**
	 * Initialize the Admob object.
	 * @param handler Handler receiving the ad messages
	 */
	public void initialize(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void showAdView() {
		handler.sendEmptyMessage( SHOW_ADS );
	}

	@Override
	public void hideAdView() {
		handler.sendEmptyMessage( HIDE_ADS );
	}
	
	@Override
	public void showInterstitial() {
		// The counter cycles 0, 1, 0, so calls 1, 3 and 5 send a message while calls 2 and 4 are
		// skipped.
		if ( interstitialCounter==0 ) { handler.sendEmptyMessage(SHOW_INTERSTITIAL); }
		interstitialCounter++;
		interstitialCounter %= INTERSTITIAL_SHOW_PERIOD;
	}
}
