/*
 * Checks when the rate-us popup appears on the menu. It sets the completed-game count in
 * preferences directly and re-enters the menu through the help screen. The game started in
 * startGame is shared by the helper and the test, so the preference writes and the rating counter
 * carry from one step to the next in order.
 */
package com.ixletia.mobile.core.ui.screen;

import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RateUsTest {

    private static SOSMasters game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = RunningGame.start();
    }

    /** Shows the menu again by going to help and back, and tells whether the popup came. */
    private static boolean popupShownOnReturn() throws Exception {
        RunningGame.click("help");
        RunningGame.waitFor(() -> game.getScreen() instanceof HelpScreen);
        RunningGame.click("back");
        RunningGame.waitFor(() -> game.getScreen() instanceof IntroScreen);
        // Gives the popup time to slide in. It counts as shown only when beggarPopup sits at x 0
        // and its backdrop is visible.
        RunningGame.pause(1000);
        return RunningGame.call(() -> RunningGame.find("beggarPopup").getX() == 0 && RunningGame.find("popupTransparentBG").isVisible());
    }

    @Test
    public void rateUsShowsOnceAfterThreeCompletedGamesAndOkRates() throws Exception {
        AtomicInteger rated = new AtomicInteger();
        // The rating manager is replaced by a counter, so pressing OK can be checked as exactly
        // one call.
        game.getInjection().setRatingManager(rated::incrementAndGet);

        game.getInjection().getPreferences().putInt("COMPLETED_GAME_COUNT", 2);
        assertFalse(popupShownOnReturn());

        game.getInjection().getPreferences().putInt("COMPLETED_GAME_COUNT", 3);
        assertTrue(popupShownOnReturn());
        RunningGame.click("okButton");
        assertEquals(1, rated.get());
        assertTrue(RunningGame.call(() -> RunningGame.find("beggarPopup").getX() < 0 && !RunningGame.find("popupTransparentBG").isVisible()));

        assertFalse(popupShownOnReturn());
    }
}
