/*
 * Tests LeaderboardManager's points, levels, stars and rank difference. It uses a proxy game
 * service, a LocalizationManager proxy that returns each key unchanged, and desktop preferences.
 * The service proxy answers isSignedIn from the signedIn field and records every other call as its
 * method name plus first argument, so submitted scores and published achievements can be checked
 * as strings. A second manager built over the same preferences shows what survives between
 * instances.
 */
package com.ixletia.mobile.core.gpgs;

import com.ixletia.mobile.core.ai.SosAI.AILevel;
import com.ixletia.mobile.core.lib.gaming.DesktopPreferences;
import com.ixletia.mobile.core.lib.gaming.LocalizationManager;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LeaderboardManagerTest {

    private final List<String> calls = new ArrayList<String>();
    private boolean signedIn = true;
    private final DesktopPreferences preferences = new DesktopPreferences(null);

    /** A game service that answers isSignedIn and records every other call with its first argument. */
    private LeaderboardManager manager() {
        preferences.initialize();
        return manager(preferences);
    }

    private LeaderboardManager manager(DesktopPreferences stored) {
        GooglePlayGameServiceInterface play = (GooglePlayGameServiceInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{GooglePlayGameServiceInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("isSignedIn")) {
                        return signedIn;
                    }
                    calls.add(method.getName() + " " + args[0]);
                    return null;
                });
        LocalizationManager texts = (LocalizationManager) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{LocalizationManager.class}, (proxy, method, args) -> args[0]);
        // The leaderboard gets its own AchievementManager on the same service and preferences, so
        // any achievements it triggers also land in calls.
        return new LeaderboardManager(play, stored, texts, new AchievementManager(play, stored));
    }

    @Test
    public void aWinWhileSignedInAddsTheLevelsPointsAndNothingElseDoes() {
        LeaderboardManager leaderboard = manager();
        // Points per win, indexed by AILevel ordinal, which sum to 3 + 5 + 10 + 25 + 100 = 143.
        int[] points = {3, 5, 10, 25, 100};
        int total = 0;
        for (AILevel level : AILevel.values()) {
            assertEquals(points[level.ordinal()], leaderboard.getPointsOfAI(level.ordinal()));
            leaderboard.singlePlayerGameCompleted(level, 2, 1);
            total += points[level.ordinal()];
            assertEquals(total, leaderboard.getCurrentHighScore());
            // Each win submits the running total.
            assertTrue(calls.contains("submitScore " + total));
        }
        // A draw, a loss and a win while signed out add nothing, so the total stays at 143.
        leaderboard.singlePlayerGameCompleted(AILevel.MASTER, 4, 4);
        leaderboard.singlePlayerGameCompleted(AILevel.MASTER, 1, 4);
        signedIn = false;
        leaderboard.singlePlayerGameCompleted(AILevel.MASTER, 4, 1);
        assertEquals(143, leaderboard.getCurrentHighScore());
    }

    @Test
    public void levelsAndStarsFollowTheScoreAndALevelUpIsReportedOnce() {
        LeaderboardManager leaderboard = manager();
        // Each row holds score, stars and points to the next level. The thresholds shown are 20
        // and 3840, and at 3840 no points remain.
        int[][] cases = {{0, 1, 20}, {19, 1, 1}, {20, 2, 60}, {3839, 6, 1}, {3840, 7, 0}};
        String[] names = {"rookieLevelName", "rookieLevelName", "talentedLevelName", "expertLevelName", "masterLevelName"};
        // This is progress within the current level: 19 of 20 gives 0.95, and 3839 gives 2239 /
        // 2240, so that level starts at 1600 and spans 2240 points.
        float[] ratios = {0, 0.95f, 0, 2239f / 2240f, 1};
        for (int i = 0; i < cases.length; i++) {
            leaderboard.setCurrentHighScore(cases[i][0]);
            assertEquals(cases[i][1], leaderboard.getStarCount());
            assertEquals(cases[i][2], leaderboard.getPointsToNextLevel());
            assertEquals(names[i], leaderboard.getMyLevelName());
            assertEquals(ratios[i], leaderboard.getExperienceRatio(), 0.0001f);
        }

        // 18 plus NORMAL's 10 points gives 28, which passes the 20 needed for the second star.
        leaderboard.setCurrentHighScore(18);
        leaderboard.singlePlayerGameCompleted(AILevel.NORMAL, 3, 0);
        // consumeLevelUp reports a level up once and then clears it.
        assertTrue(leaderboard.consumeLevelUp());
        assertFalse(leaderboard.consumeLevelUp());
        // Reaching the second star publishes the first two level achievements.
        assertEquals(2, calls.stream().filter(call -> call.startsWith("publishAchievement")).distinct().count());
        // BEGINNER's 3 points bring the score to 31, still within the second star, so there is no
        // level up.
        leaderboard.singlePlayerGameCompleted(AILevel.BEGINNER, 3, 0);
        assertFalse(leaderboard.consumeLevelUp());
    }

    @Test
    public void theRankDifferenceIsCountedFromTheStoredRank() {
        LeaderboardManager leaderboard = manager();
        leaderboard.updateMyRank(11);
        // The first rank reported gives a difference of 0.
        assertEquals(0, leaderboard.getRankDifference());
        leaderboard.updateMyRank(8);
        // Moving from 11 to 8 gives 11 - 8 = 3, so climbing the ranks counts as positive.
        assertEquals(3, leaderboard.getRankDifference());
        // equalizeRanks makes the latest rank the new reference.
        leaderboard.equalizeRanks();
        assertEquals(0, leaderboard.getRankDifference());

        LeaderboardManager later = manager(preferences);
        later.updateMyRank(10);
        // The new manager reads the stored rank 8 from the shared preferences, so rank 10 gives 8
        // - 10 = -2.
        assertEquals(-2, later.getRankDifference());
    }
}
