package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The back key: it leaves a screen, closes the menu's overlay first, and on the menu ends the
 * program (last, since the game is gone afterwards).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BackKeyTest {

    private static SOSMasters game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = RunningGame.start();
    }

    @Test
    public void a_backLeavesAScreen() throws Exception {
        // the single player screen opens with the AI's move on its way
        RunningGame.click("singlePlayer");
        RunningGame.waitFor(() -> game.getScreen() instanceof SinglePlayerGameScreen);
        RunningGame.pressBack();
        RunningGame.waitFor(() -> game.getScreen() instanceof IntroScreen && game.getNumberScreens() == 1);
        // the AI's move lands after the screen is gone, and the game goes on
        RunningGame.pause(1500);
        assertTrue(RunningGame.call(() -> game.getScreen() instanceof IntroScreen));
    }

    @Test
    public void b_backClosesTheMenuOverlayFirst() throws Exception {
        game.getInjection().getPreferences().putInt("COMPLETED_GAME_COUNT", 3);
        RunningGame.click("settings");
        RunningGame.waitFor(() -> game.getScreen() instanceof SettingsScreen);
        RunningGame.pressBack();
        RunningGame.waitFor(() -> game.getScreen() instanceof IntroScreen && RunningGame.find("popupTransparentBG").isVisible());
        RunningGame.pressBack();
        RunningGame.pause(200);
        assertFalse(RunningGame.call(() -> RunningGame.find("popupTransparentBG").isVisible()));
        assertTrue(RunningGame.call(() -> game.getScreen() instanceof IntroScreen));
    }

    @Test
    public void c_backOnTheMenuEndsTheProgram() throws Exception {
        CountDownLatch disposed = new CountDownLatch(1);
        RunningGame.run(() -> Gdx.app.addLifecycleListener(new LifecycleListener() {
            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void dispose() {
                disposed.countDown();
            }
        }));
        RunningGame.pressBack();
        assertTrue(disposed.await(10, TimeUnit.SECONDS));
    }
}
