/*
 * Checks the Android activity as Robolectric runs it through its whole start-up, by reading the
 * game it hosts. The first test checks which service implementations the game's injection holds.
 * The second drives the ads interface and watches the effects: the banner view's visibility, and
 * the queued messages on the activity's handler. Both show and hide take effect only after the
 * main Looper runs its pending work.
 */
package com.ixletia.mobile.game.android.sosmasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.ixletia.mobile.core.Injection;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.keyboard.AndroidKeyboardEventService;
import com.ixletia.mobile.core.lib.gaming.AdmobInterface;
import com.ixletia.mobile.core.lib.gaming.AndroidAdmob;
import com.ixletia.mobile.core.lib.gaming.AndroidPreferences;
import com.ixletia.mobile.core.lib.gaming.AndroidRatingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Android start as its host runs it: created, started, resumed and laid out by Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class SosMastersActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, already
     * created, started, resumed and visible.
     */
    private final SosMastersActivity activity = Robolectric.buildActivity(SosMastersActivity.class).setup().get();
    private final SOSMasters game = (SOSMasters) activity.getApplicationListener();

    @Test
    public void activityWiresTheAndroidServicesIntoTheGame() {
        Injection injection = game.getInjection();
        assertTrue(injection.getPreferences() instanceof AndroidPreferences);
        assertTrue(injection.getAdmobManager() instanceof AndroidAdmob);
        assertTrue(injection.getRatingManager() instanceof AndroidRatingManager);
        assertTrue(injection.getGooglePlay() instanceof AndroidGooglePlay);
        assertTrue(injection.getShare() instanceof AndroidShare);
        assertTrue(game.getSoftKeyboardEventInterface() instanceof AndroidKeyboardEventService);
    }

    @Test
    public void admobShowsAndHidesTheBannerAndAsksForTheInterstitialEveryOtherCall() {
        AdmobInterface admob = game.getInjection().getAdmobManager();
        // The activity's root layout is the first child of the content frame, and the banner is
        // the last view added to it.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View banner = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        // The banner starts hidden until showAdView is called.
        assertEquals(View.GONE, banner.getVisibility());
        admob.showAdView();
        // Running the main Looper's pending work makes the posted visibility change take effect
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        admob.hideAdView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        int showInterstitial = 2;
        admob.showInterstitial();
        // This is checked before idling, so the message is still queued.
        assertTrue(activity.handler.hasMessages(showInterstitial));
        // The stand-in never has an ad loaded, so the handler shows none.
        shadowOf(Looper.getMainLooper()).idle();
        // Right after one message is handled, the next call queues nothing, and the call after it
        // queues again.
        admob.showInterstitial();
        assertFalse(activity.handler.hasMessages(showInterstitial));
        admob.showInterstitial();
        assertTrue(activity.handler.hasMessages(showInterstitial));
    }
}
