/*
 * Starts one game for the whole class and checks the game-service user panel through its named
 * actors: right after sign-in, after a score is posted, and with the level description opened and
 * closed. The tests run in name order because b reads the 300 points that a posts.
 */
package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.gpgs.LeaderboardManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The menu's game-service panel: sign-in shows score, level, stars, rank and arrow; the level
 * description slides down and up.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SignInTest {

    private static SOSMasters game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = RunningGame.start();
    }

    private static String text(String name) {
        return ((Label) RunningGame.find(name)).getText().toString();
    }

    /** Score, level name, stars, rank and arrow as the user panel shows them. */
    private static String panel() throws Exception {
        return RunningGame.call(() -> {
            int stars = 0;
            // Counts the visible fullStar0 to fullStar6, so stars runs from 0 to 7.
            for (int i = 0; i < 7; i++) {
                stars += RunningGame.find("fullStar" + i).isVisible() ? 1 : 0;
            }
            // The first visible sign among up, down and equal wins; the result is none when all
            // three are hidden.
            String arrow = RunningGame.find("upArrow").isVisible() ? "up" : RunningGame.find("downArrow").isVisible() ? "down"
                    : RunningGame.find("equalSign").isVisible() ? "equal" : "none";
            // The fields are joined by single spaces, for example 300 Proficient 4 11 equal.
            return text("scorePoint") + " " + text("levelName") + " " + stars + " " + text("rank") + " " + arrow;
        });
    }

    @Test
    public void a_signInShowsTheUserPanelFromThePostedScore() throws Exception {
        RunningGame.click("googleSignIn");
        RunningGame.waitFor(() -> RunningGame.find("googleUserGroup").isVisible() && !RunningGame.find("googleSignInGroup").isVisible());
        assertEquals("0 Rookie 1 11 equal", panel());

        // The score is submitted inside run, and the panel is read right after with no wait, so
        // the update is expected to be done within that call.
        RunningGame.run(() -> game.getInjection().getGooglePlay().submitScore(300, LeaderboardManager.SOS_MASTERS_LEADERBOARD));
        assertEquals("300 Proficient 4 11 equal", panel());
    }

    @Test
    public void b_theLevelDescriptionSlidesDownAndUp() throws Exception {
        float closedY = RunningGame.call(() -> RunningGame.find("levelDescGroup").getY());
        RunningGame.click("downButton");
        // Uses exact float equality: the wait ends only when the group sits exactly 100 units
        // below its closed y and the up and down buttons have swapped.
        RunningGame.waitFor(() -> RunningGame.find("levelDescGroup").getY() == closedY - 100
                && RunningGame.find("upButton").isVisible() && !RunningGame.find("downButton").isVisible());
        assertTrue(RunningGame.call(() -> text("yourLevel").equals("Your level: Proficient")
                && text("yourPoints").equals("Your points: 300") && text("pointsToNextLevel").equals("Points to next level: 340")));

        RunningGame.click("upButton");
        RunningGame.waitFor(() -> RunningGame.find("levelDescGroup").getY() == closedY
                && RunningGame.find("downButton").isVisible() && !RunningGame.find("upButton").isVisible());
    }
}
