/*
 * Opens the help screen from the running menu and drags its rules scroll pane upward with touch
 * events sent straight to the stage. It then checks that the pane scrolled and that back returns
 * to the menu with a single screen left on the stack.
 */
package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;

import org.junit.BeforeClass;
import org.junit.Test;

public class HelpScreenTest {

    private static SOSMasters game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = RunningGame.start();
    }

    /**
     * Returns the first ScrollPane among the stage's top-level actors, or null if there is none.
     */
    private static ScrollPane rules() {
        for (Actor actor : RunningGame.stage().getActors()) {
            if (actor instanceof ScrollPane) {
                return (ScrollPane) actor;
            }
        }
        return null;
    }

    @Test
    public void helpScrollsItsRulesAndBackReturnsToTheMenu() throws Exception {
        RunningGame.click("help");
        // A max Y above 0 means the rules overflow the pane, so there is room to scroll.
        RunningGame.waitFor(() -> game.getScreen() instanceof HelpScreen && rules().getMaxY() > 0);

        // a finger drags the rules up by 200
        RunningGame.run(() -> {
            Stage stage = RunningGame.stage();
            // Stage y goes 200, 250, 300, 350, 400. The first point is the touch-down, the rest
            // are drags, and the release comes at 400 after the last drag. Each point is converted
            // to screen coordinates because the Stage touch methods take those.
            for (int y = 200; y <= 400; y += 50) {
                Vector2 point = stage.stageToScreenCoordinates(new Vector2(240, y));
                if (y == 200) {
                    stage.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
                } else {
                    stage.touchDragged((int) point.x, (int) point.y, 0);
                }
                if (y == 400) {
                    stage.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
                }
            }
        });
        // Asks for more than half of the 200 dragged rather than an exact value.
        RunningGame.waitFor(() -> rules().getScrollY() > 100);

        RunningGame.click("back");
        RunningGame.waitFor(() -> game.getScreen() instanceof IntroScreen && game.getNumberScreens() == 1);
    }
}
