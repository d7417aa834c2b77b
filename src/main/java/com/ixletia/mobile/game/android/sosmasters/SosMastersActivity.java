/*
 * Starts the game in a libGDX Android application, with the game view and a bottom-centred banner
 * ad stacked in a RelativeLayout. onCreate hands platform services (preferences, ad control,
 * rating, soft keyboard, Google Play, sharing) to the game's Injection container. Ads are driven
 * through messages to the handler: what values 0, 1 and 2 hide the banner, show it, or show an
 * interstitial. Activity results go on to the Google Play helper.
 */
package com.ixletia.mobile.game.android.sosmasters;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.crashlytics.android.Crashlytics;
import com.ixletia.mobile.core.Injection;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.keyboard.AndroidKeyboardEventService;
import com.ixletia.mobile.core.lib.gaming.AndroidAdmob;
import com.ixletia.mobile.core.lib.gaming.AndroidPreferences;
import com.ixletia.mobile.core.lib.gaming.AndroidRatingManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class SosMastersActivity extends AndroidApplication {

	private static final String INTERSTITIAL_ID =  "INTERSTITIAL_AD_UNIT_ID";
    private static final String BANNERAD_ID = "BANNER_AD_UNIT_ID";



    /**
     * These must match the msg.what values sent to the handler; any other value is ignored by its
     * switch.
     */
    private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;
    private final int SHOW_INTERSTITIAL = 2;
	/**
	 * Stays null when MobileAds.initialize throws before the banner is created, which is why the
	 * handler checks it.
	 */
	private AdView adView;

    /**
     * The same interstitial and request are reused for every load.
     */
    private InterstitialAd interstitial;
    private AdRequest interstitialAdRequest;
    private AndroidRatingManager ratingManager;


    private SOSMasters game;
    private AndroidGooglePlay googlePlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The game is built with Android injection and then sized from the display, for example
        // 1080 by 1920 pixels on such a screen.
        this.game = new SOSMasters(Injection.buildForAndroid());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        game.initialize(metrics.widthPixels, metrics.heightPixels);

        //fullscreen mode
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Setting FLAG_FULLSCREEN and clearing FLAG_FORCE_NOT_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // Added before the banner, so the banner is drawn on top of the game view.
        View gameView = initializeForView(this.game, config);

        layout.addView(gameView);

        // A failed ad setup is only logged and the game runs without a banner; the interstitial
        // setup below is outside this try, so its exceptions still end onCreate.
        try{
            MobileAds.initialize(this, "ADMOB_APP_ID");
            initializeBannerAd(layout);
        }catch (Exception ex){
            Log.e("SOSMasters","an error occured", ex);
        }

        initializeInterstitialAd();

        game.getLocalizationManager().initialize(Locale.getDefault());

        // The casts throw ClassCastException unless the injection holds the Android
        // implementations. The handler field is assigned at construction, so it is already set
        // when passed to the ad manager.
        Injection injection = game.getInjection();
        ((AndroidPreferences) injection.getPreferences()).initialize(this);

        //initialize handlers for injected components that need them
        ((AndroidAdmob) injection.getAdmobManager()).initialize(this.handler);

        // Built on the Application context, not the activity.
        ratingManager = new AndroidRatingManager(getApplication());
        injection.setRatingManager(ratingManager);

        // Uses the libGDX graphics object, which initializeForView has already created.
        AndroidKeyboardEventService androidKeyboardEventService = new AndroidKeyboardEventService(this.graphics);
        androidKeyboardEventService.initialize();
        game.setSoftKeyboardEventInterface(androidKeyboardEventService);

        // Keeps the screen from sleeping while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(layout);


        //init one signal
        OneSignal.startInit(this).init();
        Fabric.with(this, new Crashlytics());

        // Must be set during onCreate, because onActivityResult calls it without a null check.
        googlePlay = new AndroidGooglePlay();
        this.game.getInjection().setGooglePlay(googlePlay);
        googlePlay.initialize(this, injection.getPreferences(),
                injection.getBus(), injection.getLog(), injection.getInvitationManager() );

        AndroidShare share = new AndroidShare();
        share.initialize(this);
        this.game.getInjection().setAndroidShare(share);
    }

    /**
     * The handler binds to the thread that constructs the activity, so ad views are changed on
     * that thread whatever thread sends the message.
     */
    protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case HIDE_ADS : {
					// No banner when the ad SDK failed at startup.
					if (adView != null) {
						adView.setVisibility(View.GONE);
					}
					break;
				}
				case SHOW_ADS : {
					if (adView != null) {
						adView.setVisibility(View.VISIBLE);
					}
					break;
				}

                // interstitial is set in onCreate outside the try, so it is non-null here once
                // onCreate has finished.
                case SHOW_INTERSTITIAL : {
                    // A request made before an ad has loaded is dropped, not queued, but asks for a
                    // load, so a failed one is tried again.
                    if(interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        interstitial.loadAd(interstitialAdRequest);
                    }
                    break;
                }
			}
		}
	};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on, whatever the request code, and leaves filtering to the Google
        // Play helper.
        googlePlay.onActivityResult(requestCode, resultCode, data);
    }

    private void initializeInterstitialAd(){
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(INTERSTITIAL_ID);

        // Create ad request.
        interstitialAdRequest = new AdRequest.Builder().build();

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad right after one closes, so a later show request can find one
                // ready.
                interstitial.loadAd(interstitialAdRequest);
            }

            // This and the following overrides only call the base behaviour.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        // First load at startup. Later loads happen in onAdClosed, or when a show finds no ad loaded.
        interstitial.loadAd(interstitialAdRequest);

    }

    private void initializeBannerAd(RelativeLayout layout){
        adView = new AdView(this);
        adView.setAdUnitId(BANNERAD_ID);
        // SMART_BANNER sizes the banner to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);


        // Wrapped to its own size and pinned to the bottom centre over the game view.
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(adView, adParams);

        // Loads in the background while hidden and stays hidden until a SHOW_ADS message arrives.
        adView.setVisibility(View.GONE);
    }
}
