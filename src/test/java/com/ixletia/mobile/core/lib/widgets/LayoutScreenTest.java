/*
 * Runs LayoutScreen inside a live game that RunningGame.start opens once for the class, with each
 * test body passed to RunningGame.run. SampleLayoutScreen builds its actors from its layout and
 * exposes lookup by name and the stage root's first child. Test a checks the names, positions,
 * sizes, parent and text the layout gave. Test b checks the game's screen stack: addScreen pushes,
 * backToPreviousScreen pops, and setScreen replaces the top without growing the stack.
 */
package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.ui.screen.IntroScreen;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Both tests share one static game, so the a_ and b_ prefixes make the screen-stack test run after
 * the layout test.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LayoutScreenTest {

    /**
     * Built from SampleLayoutScreen.xml in the test resources.
     */
    public static class SampleLayoutScreen extends LayoutScreen {
        /**
         * Casts the game to SOSMasters to reach its injected assets, so any other AbstractGame
         * would throw ClassCastException here.
         */
        public SampleLayoutScreen(AbstractGame game) {
            super(game, ((SOSMasters) game).getInjection().getAssets());
        }

        /**
         * Package-private so the test can reach the protected-style getActor lookup by actor name.
         */
        Actor find(String name) {
            return getActor(name);
        }

        /**
         * Test a expects this first child of the stage root to be the layout's outermost actor,
         * named "root".
         */
        Actor rootChild() {
            return stage.getRoot().getChildren().get(0);
        }
    }

    /**
     * Set once in startGame and shared by both tests, so state left by one test is seen by the
     * next.
     */
    private static SOSMasters game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = RunningGame.start();
    }

    @Test
    public void a_layoutBuildsNamedActors() throws Exception {
        RunningGame.run(() -> {
            SampleLayoutScreen screen = new SampleLayoutScreen(game);
            screen.initialize();
            assertEquals("root", screen.rootChild().getName());

            WidgetGroup panel = (WidgetGroup) screen.find("panel");
            assertEquals(40f, panel.getX(), 0f);
            assertEquals(300f, panel.getHeight(), 0f);

            Image picture = (Image) screen.find("picture");
            // The picture's x of 10 is relative to its parent panel, not to the stage, since
            // scene2d positions are parent-local.
            assertSame(panel, picture.getParent());
            assertEquals(10f, picture.getX(), 0f);
            assertEquals(60f, picture.getHeight(), 0f);

            TextButton ok = (TextButton) screen.find("ok");
            assertEquals(100f, ok.getX(), 0f);
            assertEquals(120f, ok.getWidth(), 0f);
            assertEquals("Back", ok.getText().toString());

            Label title = (Label) screen.find("title");
            assertEquals(200f, title.getY(), 0f);
            assertEquals("Loading", title.getText().toString());
            // The screen was never pushed onto the game, so the test releases it itself.
            screen.dispose();
        });
    }

    @Test
    public void b_screenStackAddsGoesBackAndReplaces() throws Exception {
        RunningGame.run(() -> {
            Screen menu = game.getScreen();
            assertTrue(menu instanceof IntroScreen);
            SampleLayoutScreen first = new SampleLayoutScreen(game);
            first.initialize();
            game.addScreen(first);
            assertSame(first, game.getScreen());
            // Two screens: the intro menu underneath and the pushed screen on top.
            assertEquals(2, game.getNumberScreens());

            game.backToPreviousScreen();
            assertSame(menu, game.getScreen());
            assertEquals(1, game.getNumberScreens());

            SampleLayoutScreen replacement = new SampleLayoutScreen(game);
            replacement.initialize();
            // setScreen swaps the top screen instead of pushing, so after the pop above the count
            // stays at 1.
            game.setScreen(replacement);
            assertSame(replacement, game.getScreen());
            assertEquals(1, game.getNumberScreens());
        });
    }
}
