/*
 * Runs SosMastersActivity under Robolectric and reaches the Android services for preferences,
 * rating, sharing and logging through the Injection of the game the activity hosts. Each test
 * starts from the activity built for the field, and the preferences test starts further activities
 * to see which values persist. Started intents and log entries are read back from Robolectric
 * shadows.
 */
package com.ixletia.mobile.core.lib.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixletia.mobile.core.Injection;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.game.android.sosmasters.SosMastersActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The Android services as SosMastersActivity wires them into the game's Injection.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidServicesTest {

    /**
     * The package's store path, shared by the market URI and the web link in the share text.
     */
    private static final String STORE_PAGE = "details?id=com.ixletia.mobile.game.android.sosmasters";

    /**
     * Built anew for each test, since JUnit creates a new instance for every test method.
     */
    private final SosMastersActivity activity = start();

    private static SosMastersActivity start() {
        // setup drives the activity through its start-up lifecycle, so the game and its Injection
        // exist before any test uses them.
        return Robolectric.buildActivity(SosMastersActivity.class).setup().get();
    }

    private static Injection injection(Activity activity) {
        // Assumes the activity's application listener is the SOSMasters game; any other listener
        // throws a ClassCastException here.
        return ((SOSMasters) ((SosMastersActivity) activity).getApplicationListener()).getInjection();
    }

    @Test
    public void preferencesAreKeptInSharedPreferencesForTheNextStart() {
        PreferencesInterface preferences = injection(activity).getPreferences();
        assertTrue(preferences.putString("name", "Ada"));
        assertTrue(preferences.putBoolean("sound", false));
        assertTrue(preferences.putInt("games", 3));

        // A second activity reads back the values written through the first.
        PreferencesInterface next = injection(start()).getPreferences();
        assertEquals("Ada", next.getString("name", ""));
        assertFalse(next.getBoolean("sound", true));
        assertEquals(3, next.getInt("games", 0));
        assertTrue(next.remove("games"));
        // After the remove, a third start falls back to the default 0.
        assertEquals(0, injection(start()).getPreferences().getInt("games", 0));
    }

    @Test
    public void ratingOpensTheMarketPageOfThePackage() {
        injection(activity).getRatingManager().goToMarketPage();
        // The rating intent is read from the application's shadow, while the share chooser below
        // is read from the activity's shadow.
        Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://" + STORE_PAGE, market.getDataString());
    }

    @Test
    public void shareStartsAChooserWithTheTextAndTheStoreLink() {
        injection(activity).getShare().shareMarketLink("Play SOS with me! ");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The given text is followed directly by the web store link.
        assertEquals("Play SOS with me! https://play.google.com/store/apps/" + STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loggerWritesEachLevelToTheAndroidLog() {
        Logger log = injection(activity).getLog();
        IllegalStateException error = new IllegalStateException();
        log.d("one");
        log.i("two");
        log.w("three");
        log.e("four", error);
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("IxleTia");
        // Only the last four entries under the tag are checked, so earlier log lines from start-up
        // do not matter.
        items = items.subList(items.size() - 4, items.size());
        int[] types = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
        String[] messages = {"one", "two", "three", "four"};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], items.get(i).type);
            // Messages are matched only on what follows " - ", so any prefix is left unchecked.
            assertTrue(items.get(i).msg.endsWith(" - " + messages[i]));
        }
        // The error passed to e is kept as the log entry's throwable.
        assertEquals(error, items.get(3).throwable);
    }
}
