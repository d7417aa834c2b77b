/*
 * Checks that settings chosen on the settings screen reach the rest of the game: a name typed into
 * the field, a colour button that stores a hex string in preferences, and the sound toggle in the
 * settings model. It then starts a single-player game, reads the name label, and taps the board
 * until a label in the chosen colour appears.
 */
package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsScreenTest {

    @Test
    public void nameColourAndToggleReachTheGame() throws Exception {
        final SOSMasters game = RunningGame.start();
        RunningGame.click("settings");
        RunningGame.waitFor(() -> game.getScreen() instanceof SettingsScreen);

        RunningGame.run(() -> {
            TextField name = (TextField) RunningGame.find("singleName");
            // The field is cleared first so the typed letters replace any stored name. Keys go
            // through the stage with keyboard focus set, so the field's own listeners receive
            // them.
            name.setText("");
            RunningGame.stage().setKeyboardFocus(name);
            for (char c : "Ada".toCharArray()) {
                RunningGame.stage().keyTyped(c);
            }
        });
        RunningGame.click("singleColor2");
        assertEquals("40ff40", RunningGame.call(() -> game.getInjection().getPreferences().getString("SINGLE_COLOR", null)));
        RunningGame.click("soundToggle");
        assertFalse(RunningGame.call(() -> game.getInjection().getSettingsModel().isSoundOn()));

        RunningGame.click("back");
        RunningGame.waitFor(() -> game.getScreen() instanceof IntroScreen);
        RunningGame.click("singlePlayer");
        RunningGame.waitFor(() -> game.getScreen() instanceof SinglePlayerGameScreen);
        assertEquals("Ada", RunningGame.call(() -> ((Label) RunningGame.find("meLabel")).getText().toString()));

        // The first game opens with the computer's move: taps go along the top row until the
        // player's letter stands.
        for (int column = 0; !RunningGame.call(() -> hasLabelInColour(RunningGame.stage().getRoot(), Color.valueOf("40ff40"))); column++) {
            // Caps the search at 60 taps, so a colour that never appears fails the test instead of
            // looping forever.
            assertTrue(column < 60);
            // column % 7 cycles x over 60 to 420, the top row's cell centres at y 640. For
            // example, column 9 gives 9 % 7 = 2 and taps (180, 640).
            RunningGame.tap(60 + 60 * (column % 7), 640);
            RunningGame.pause(100);
        }
    }

    /**
     * Searches the actor tree depth first. It returns true at the first Label whose font colour
     * equals colour, and false for a group with no such Label anywhere below it.
     */
    private static boolean hasLabelInColour(Group group, Color colour) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && colour.equals(((Label) actor).getStyle().fontColor)
                    || actor instanceof Group && hasLabelInColour((Group) actor, colour)) {
                return true;
            }
        }
        return false;
    }
}
