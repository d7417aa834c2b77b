/*
 * Drives the intro menu of a running game through its buttons and checks the screens they open.
 * Tests run in name order on one shared game. The splash must give way to the menu, touching a
 * button colours its label until release, and each button pushes its screen. Share hands the
 * localized text to a replaceable share hook, and online signs in and slides its panel in. An
 * unknown locale falls back to default strings, and the stage viewport must follow a resized
 * window.
 */
package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.lib.gaming.LocalizationManagerImpl;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Order follows the method names, so f_ runs before g_ even though g_ comes first in the file, and
 * the resize in g_ runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    private static SOSMasters game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = RunningGame.start();
    }

    @Test
    public void a_splashMovesOnToTheMenu() throws Exception {
        // A single screen means the splash is no longer on the stack under the menu.
        assertTrue(RunningGame.call(() -> game.getScreen() instanceof IntroScreen && game.getNumberScreens() == 1));
    }

    @Test
    public void b_touchDownColoursAMenuLabelAndTouchUpRestoresIt() throws Exception {
        // Each row holds a button name, its label's name and the label's expected colour while
        // pressed, in Color.toString's RRGGBBAA hex form.
        String[][] rows = {{"singlePlayer", "singlePlayerLabel", "2aff00ff"}, {"multiPlayer", "multiPlayerLabel", "fb8300ff"},
                {"online", "onlineLabel", "9f23c8ff"}, {"settings", "settingsLabel", "0060ffff"},
                {"help", "helpLabel", "f8f700ff"}, {"share", "shareLabel", "ff9000ff"}};
        for (String[] row : rows) {
            RunningGame.run(() -> {
                Stage stage = RunningGame.stage();
                Actor button = RunningGame.find(row[0]);
                // Point (5, 5) in the button's own space is taken to stage and then to screen
                // coordinates, because touchDown expects screen coordinates.
                Vector2 down = stage.stageToScreenCoordinates(button.localToStageCoordinates(new Vector2(5, 5)));
                stage.touchDown((int) down.x, (int) down.y, 0, Input.Buttons.LEFT);
                // Passing the label name as the assertion message names the failing row.
                assertEquals(row[1], row[2], RunningGame.find(row[1]).getColor().toString());
                // lifted off the button, so it is no click
                stage.touchUp(1, 1, 0, Input.Buttons.LEFT);
                // After the release away from the button, the label must return to plain white.
                assertEquals(row[1], "ffffffff", RunningGame.find(row[1]).getColor().toString());
            });
        }
        assertTrue(RunningGame.call(() -> game.getScreen() instanceof IntroScreen && game.getNumberScreens() == 1));
    }

    @Test
    public void c_eachMenuButtonOpensItsScreen() throws Exception {
        Object[][] rows = {{"singlePlayer", SinglePlayerGameScreen.class}, {"multiPlayer", MultiPlayerGameScreen.class},
                {"settings", SettingsScreen.class}, {"help", HelpScreen.class}};
        for (Object[] row : rows) {
            RunningGame.click((String) row[0]);
            // Two screens means the menu plus the opened screen. The pop that follows restores the
            // menu for the next row.
            RunningGame.waitFor(() -> ((Class<?>) row[1]).isInstance(game.getScreen()) && game.getNumberScreens() == 2);
            RunningGame.run(game::backToPreviousScreen);
            assertTrue(RunningGame.call(() -> game.getScreen() instanceof IntroScreen));
        }
    }

    @Test
    public void d_shareHandsTheLocalizedTextToTheShareService() throws Exception {
        List<String> shared = new ArrayList<>();
        // Replaces the share hook with one that appends each shared text to the list.
        game.getInjection().setAndroidShare(shared::add);
        RunningGame.click("share");
        String text = game.getInjection().getLocalizationManager().getString("MarketShareText");
        assertNotNull(text);
        // Exactly one share, carrying the localized MarketShareText.
        assertEquals(Collections.singletonList(text), shared);
    }

    @Test
    public void e_onlineSignsInAndOpensTheOnlinePanel() throws Exception {
        RunningGame.click("online");
        // The online panel counts as open when onlineGroup reaches x 34, the signed-in user group
        // shows and the sign-in group is hidden.
        RunningGame.waitFor(() -> RunningGame.find("onlineGroup").getX() == 34
                && RunningGame.find("googleUserGroup").isVisible() && !RunningGame.find("googleSignInGroup").isVisible());
        assertTrue(game.getInjection().getGooglePlay().isSignedIn());
    }

    @Test
    public void g_theMenuFitsAResizedWindow() throws Exception {
        // Shrinks the window to 240×400, waits until the viewport reports that size, then restores
        // 480×800.
        RunningGame.run(() -> Gdx.graphics.setWindowedMode(240, 400));
        RunningGame.waitFor(() -> RunningGame.stage().getViewport().getScreenWidth() == 240
                && RunningGame.stage().getViewport().getScreenHeight() == 400);
        RunningGame.run(() -> Gdx.graphics.setWindowedMode(480, 800));
    }

    @Test
    public void f_aLocaleWithNoFileReadsTheDefaultStrings() throws Exception {
        String text = RunningGame.call(() -> {
            // A fresh manager for the locale "xx", which has no strings file, must fall back to
            // the default strings.
            LocalizationManagerImpl localization = new LocalizationManagerImpl();
            localization.initialize(new Locale("xx"));
            return localization.getString("MarketShareText");
        });
        assertEquals("Come and play SOS with me!", text);
    }
}
