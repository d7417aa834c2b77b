/*
 * Plays local two-player games in a freshly started running game by tapping board cells and
 * clicking the S and O selectors. It reads names, scores, the turn marker and drawn SOS lines by
 * actor name. The text helper reads labels or buttons, turnRow waits for the turn marker to stop
 * and reports which score row it sits level with, and lastLine takes the actor just below
 * popupTransparentBG in the root group. The tests check a diagonal line's stretch, custom player
 * names and colours, turn passing and keeping, and the winner popup.
 */
package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ixletia.mobile.core.Constants;
import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MultiPlayerGameTest {

    /**
     * The string concatenation turns the text into a String. Any actor that is not a Label is cast
     * to TextButton.
     */
    private static String text(String name) throws Exception {
        return RunningGame.call(() -> {
            Actor actor = RunningGame.find(name);
            return "" + (actor instanceof Label ? ((Label) actor).getText() : ((TextButton) actor).getText());
        });
    }

    /** The score button whose row the turn marker rests on once it has stopped. */
    private static String turnRow() throws Exception {
        RunningGame.waitFor(() -> !RunningGame.find("turn").hasActions());
        // Only scoreButton_2's row is compared; any other height is reported as scoreButton_3.
        return RunningGame.call(() -> RunningGame.find("turn").getY() == RunningGame.find("scoreButton_2").getY()
                ? "scoreButton_2" : "scoreButton_3");
    }

    private static void tapCell(int row, int col) throws Exception {
        // Row r, column c maps to the point (60 + 60c, 640 - 60r), the same mapping the model test
        // uses.
        RunningGame.tap(60 + 60 * col, 640 - 60 * row);
    }

    /** The SOS line drawn last, once its pop-in has ended. */
    private static Actor lastLine() throws Exception {
        Actor line = RunningGame.call(() -> {
            Group root = (Group) RunningGame.find("root");
            // The newest SOS line sits directly below popupTransparentBG in the root's child
            // order. indexOf with true compares by identity.
            return root.getChildren().get(root.getChildren().indexOf(RunningGame.find("popupTransparentBG"), true) - 1);
        });
        // The scale is read only once the pop-in actions have finished, so it holds its final
        // value.
        RunningGame.waitFor(() -> !line.hasActions());
        return line;
    }

    @Test
    public void aDiagonalLineKeepsItsStretchAfterThePopIn() throws Exception {
        final SOSMasters game = RunningGame.start();
        RunningGame.click("multiPlayer");
        RunningGame.waitFor(() -> game.getScreen() instanceof MultiPlayerGameScreen);
        // S at (0, 0), O at (1, 1) and S at (2, 2) form a diagonal SOS, whose line is expected to
        // keep an x scale of 1.2.
        tapCell(0, 0);
        RunningGame.click("oSelection");
        tapCell(1, 1);
        RunningGame.click("sSelection");
        tapCell(2, 2);
        assertEquals(1.2f, lastLine().getScaleX(), 0f);
        RunningGame.run(game::backToPreviousScreen);
    }

    @Test
    public void anSosScoresAndKeepsTheTurnAndTheFullBoardNamesTheWinner() throws Exception {
        final SOSMasters game = RunningGame.start();
        RunningGame.run(() -> {
            // Both preferences are written before the screen opens, so the screen reads them when
            // it builds the players.
            game.getInjection().getPreferences().putString(Constants.MULTI_PLAYER1_NAME, "Ann");
            game.getInjection().getPreferences().putString(Constants.MULTI_PLAYER2_COLOR_CODE, "00ff00");
        });
        RunningGame.click("multiPlayer");
        RunningGame.waitFor(() -> game.getScreen() instanceof MultiPlayerGameScreen);
        assertEquals("Ann", text("player_2"));
        // The second player, left unnamed, shows the localized "Player" followed by "-2".
        String secondName = game.getLocalizationManager().getString("Player") + "-2";
        assertEquals(secondName, text("player_3"));

        // The second player opens the first game; a plain move passes the turn, an SOS keeps it.
        tapCell(0, 0);
        // The opening plain S hands the turn to the scoreButton_2 row.
        assertEquals("scoreButton_2", turnRow());
        RunningGame.click("oSelection");
        tapCell(0, 1);
        assertEquals("scoreButton_3", turnRow());
        RunningGame.click("sSelection");
        tapCell(0, 2);
        // S at (0, 2) completes S-O-S along row 0. That scores 1 for the scoreButton_3 player,
        // keeps the turn and draws the line in that player's colour, 00ff00.
        assertEquals("1", text("scoreButton_3"));
        assertEquals("0", text("scoreButton_2"));
        assertEquals("scoreButton_3", turnRow());
        Actor line = lastLine();
        assertEquals(Color.valueOf("00ff00"), line.getColor());

        // S fills the rest; with the one O already used, no further SOS can form.
        for (int cell = 3; cell < 49; cell++) {
            tapCell(cell / 7, cell % 7);
        }
        // The win popup has slid in once its x reaches 0.
        RunningGame.waitFor(() -> RunningGame.find("gameOverWinPopup").getX() == 0);
        assertEquals(secondName, text("winnerLabel"));
        // Finishing the game adds one to the completed game count.
        assertEquals(1, (int) RunningGame.call(() -> game.getInjection().getPreferences().getInt(Constants.COMPLETED_GAME_COUNT, 0)));

        RunningGame.click("exitButtonWin");
        RunningGame.waitFor(() -> game.getScreen() instanceof IntroScreen);
    }
}
