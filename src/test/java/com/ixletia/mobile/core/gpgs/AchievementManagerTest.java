/*
 * Tests AchievementManager with a proxy game service and desktop preferences, covering wins
 * against each AI level and streaks of days on which the game is opened. The proxy answers
 * isSignedIn from the signedIn field and files the first argument of every other call into
 * published or incremented, so each test reads back which ids were sent. Streaks are simulated by
 * setting LAST_OPENED_TIME back before each call to gameOpened.
 */
package com.ixletia.mobile.core.gpgs;

import com.ixletia.mobile.core.ai.SosAI.AILevel;
import com.ixletia.mobile.core.lib.gaming.DesktopPreferences;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class AchievementManagerTest {

    private static final long DAY = 86400000L;

    private final List<String> published = new ArrayList<String>();
    private final List<String> incremented = new ArrayList<String>();
    private boolean signedIn = true;
    private final DesktopPreferences preferences = new DesktopPreferences(null);
    private AchievementManager achievements;

    @Before
    public void setUp() {
        preferences.initialize();
        GooglePlayGameServiceInterface play = (GooglePlayGameServiceInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{GooglePlayGameServiceInterface.class}, (proxy, method, args) -> {
                    if (method.getName().equals("isSignedIn")) {
                        return signedIn;
                    }
                    (method.getName().equals("publishAchievement") ? published : incremented).add((String) args[0]);
                    return null;
                });
        achievements = new AchievementManager(play, preferences);
    }

    /**
     * Both lists are cleared first, so the result holds only what one completed game sent.
     */
    private List<String> publishedBy(AILevel level, int myScore, int aiScore) {
        published.clear();
        incremented.clear();
        achievements.singlePlayerGameCompleted(level, myScore, aiScore);
        return new ArrayList<String>(published);
    }

    @Test
    public void aWinPublishesItsLevelsWinnerAndTheWideWinsOnHardAndMasterMore() {
        Set<String> winners = new HashSet<String>();
        // On the three lower levels, a 20 to 1 win publishes one winner id and increments nothing.
        for (AILevel level : new AILevel[]{AILevel.BEGINNER, AILevel.EASY, AILevel.NORMAL}) {
            List<String> ids = publishedBy(level, 20, 1);
            assertEquals(1, ids.size());
            assertTrue(incremented.isEmpty());
            winners.addAll(ids);
        }
        // A 9 to 2 win on HARD also increments one id, while 10 to 2 publishes two ids; on MASTER,
        // 4 to 2 publishes one and 5 to 2 publishes two.
        winners.addAll(publishedBy(AILevel.HARD, 9, 2));
        assertEquals(1, incremented.size());
        String hardMaster = incremented.get(0);
        assertEquals(2, publishedBy(AILevel.HARD, 10, 2).size());
        winners.add(publishedBy(AILevel.MASTER, 4, 2).get(0));
        assertEquals(1, incremented.size());
        // MASTER increments a different id from HARD.
        assertNotEquals(hardMaster, incremented.get(0));
        assertEquals(2, publishedBy(AILevel.MASTER, 5, 2).size());
        // Each of the five levels contributes its own distinct winner id.
        assertEquals(5, winners.size());

        // A draw or a loss publishes nothing.
        assertEquals(0, publishedBy(AILevel.MASTER, 2, 2).size() + publishedBy(AILevel.MASTER, 1, 2).size());
        signedIn = false;
        // While signed out, even a 9 to 0 win on MASTER publishes and increments nothing.
        assertEquals(0, publishedBy(AILevel.MASTER, 9, 0).size() + incremented.size());
    }

    @Test
    public void openingOnThirdAndSeventhDayInARowPublishesTheStreaks() {
        achievements.gameOpened();
        assertEquals(1, preferences.getInt(AchievementManager.CONSEQ_GAME_OPENED_DAY, 0));
        for (int day = 2; day <= 7; day++) {
            // Setting the last open 25 hours back makes each call fall on the next day.
            preferences.putString(AchievementManager.LAST_OPENED_TIME, "" + (System.currentTimeMillis() - DAY - 3600000L));
            achievements.gameOpened();
            assertEquals(day, preferences.getInt(AchievementManager.CONSEQ_GAME_OPENED_DAY, 0));
            // published is never cleared here, so it counts up: day 3 adds the first streak id,
            // day 7 adds the second, and the days between add nothing.
            assertEquals(day < 3 ? 0 : day < 7 ? 1 : 2, published.size());
        }
        String stored = preferences.getString(AchievementManager.LAST_OPENED_TIME, "");
        // A second open on the same day leaves the stored time alone and keeps the count at 7.
        achievements.gameOpened();
        assertEquals(stored, preferences.getString(AchievementManager.LAST_OPENED_TIME, ""));
        assertEquals(7, preferences.getInt(AchievementManager.CONSEQ_GAME_OPENED_DAY, 0));

        // Setting the last open 49 hours back breaks the streak, so the count restarts at 1 and
        // nothing new is published.
        preferences.putString(AchievementManager.LAST_OPENED_TIME, "" + (System.currentTimeMillis() - 2 * DAY - 3600000L));
        achievements.gameOpened();
        assertEquals(1, preferences.getInt(AchievementManager.CONSEQ_GAME_OPENED_DAY, 0));
        assertEquals(2, published.size());
        // The two streak achievements have different ids.
        assertEquals(2, new HashSet<String>(published).size());
    }
}
