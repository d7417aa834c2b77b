/*
 * Turns single-player results, daily app opens and star counts into achievement calls on the game
 * service. A win against the AI unlocks that level's winner achievement, plus a specialist
 * achievement for a wide enough margin at HARD or MASTER. It also adds one step to the HARD or
 * MASTER cumulative achievement. gameOpened keeps a streak of consecutive days in preferences.
 * Results and app opens are ignored unless the player is signed in.
 */
package com.ixletia.mobile.core.gpgs;

import com.ixletia.mobile.core.ai.SosAI;
import com.ixletia.mobile.core.lib.gaming.PreferencesInterface;

/**
 * Handles  achievements / increments
 */
public class AchievementManager {


    public static final String CONSEQ_GAME_OPENED_DAY = "CONSEQ_GAME_OPENED_DAY";
    public static final String LAST_OPENED_TIME = "LAST_OPENED_TIME";
    private static final String MASTER_GAME_WINNER = "CgkI7cn40N4BEAIQBQ";
    private static final String HARD_GAME_WINNER = "CgkI7cn40N4BEAIQBA";
    private static final String NORMAL_GAME_WINNER = "CgkI7cn40N4BEAIQAw";
    private static final String EASY_GAME_WINNER = "CgkI7cn40N4BEAIQAg";
    private static final String BEGINNER_GAME_WINNER = "CgkI7cn40N4BEAIQAQ";
    private static final String HARD_GAME_SPECIALIST = "CgkI7cn40N4BEAIQBg";
    private static final String MASTER_GAME_SPECIALIST = "CgkI7cn40N4BEAIQBw";
    private static final String ENGAGED_PLAYER = "CgkI7cn40N4BEAIQDw";
    private static final String SOS_MASTERS_LOVER = "CgkI7cn40N4BEAIQEA";
    private static final String ROOKIE_LEVEL = "CgkI7cn40N4BEAIQEg";
    private static final String TALENTED_LEVEL = "CgkI7cn40N4BEAIQEw";
    private static final String SKILLED_LEVEL = "CgkI7cn40N4BEAIQFA";
    private static final String PROFICIENT_LEVEL = "CgkI7cn40N4BEAIQFQ";
    private static final String SENIOR_LEVEL = "CgkI7cn40N4BEAIQFg";
    private static final String EXPERT_LEVEL = "CgkI7cn40N4BEAIQFw";
    private static final String MASTER_LEVEL = "CgkI7cn40N4BEAIQGA";
    private static final String HARD_GAME_MASTER = "CgkI7cn40N4BEAIQGw";
    private static final String MASTER_GAME_MASTER = "CgkI7cn40N4BEAIQHA";

    /**
     * Ordered from the first star level upward; publishLevelAchievement indexes it by star count,
     * so a count may not exceed its seven entries.
     */
    private static final String[] LEVEL_ACHIEVEMENTS = {ROOKIE_LEVEL, TALENTED_LEVEL, SKILLED_LEVEL, PROFICIENT_LEVEL, SENIOR_LEVEL, EXPERT_LEVEL, MASTER_LEVEL};
    /**
     * Milliseconds in 24 hours, used to turn elapsed time into whole days.
     */
    private static final long ONE_DAY = 86400000L;
    private GooglePlayGameServiceInterface googlePlayGameServices;
    private PreferencesInterface preferences;

    public AchievementManager(GooglePlayGameServiceInterface googlePlayGameServices, PreferencesInterface preferences) {
        this.googlePlayGameServices = googlePlayGameServices;
        this.preferences = preferences;
    }


    /**
     * Only a strict win counts; a draw or a loss changes nothing.
     */
    public void singlePlayerGameCompleted(SosAI.AILevel aILevel, int myScore, int aIScore) {
        if (!googlePlayGameServices.isSignedIn()) {
            return;
        }

        if (myScore > aIScore) {
            checkWinnerAchievements(aILevel);
            int scoreDiff = myScore - aIScore;
            checkSpecialistAchievements(aILevel, scoreDiff);
            checkMasterAchievements(aILevel);
        }
    }

    private void checkMasterAchievements(SosAI.AILevel aILevel) {
        if (aILevel == SosAI.AILevel.HARD) {
            googlePlayGameServices.incrementAchievementProgress(HARD_GAME_MASTER, 1);
        } else if (aILevel == SosAI.AILevel.MASTER) {
            googlePlayGameServices.incrementAchievementProgress(MASTER_GAME_MASTER, 1);
        }
    }

    /**
     * E.g. beating HARD 12 to 4 (a margin of 8) unlocks HARD_GAME_SPECIALIST, while MASTER needs a
     * margin of only 3.
     */
    private void checkSpecialistAchievements(SosAI.AILevel aILevel, int scoreDiff) {
        if (aILevel == SosAI.AILevel.HARD && scoreDiff >= 8) {
            googlePlayGameServices.publishAchievement(HARD_GAME_SPECIALIST);

        } else if (aILevel == SosAI.AILevel.MASTER && scoreDiff >= 3) {
            googlePlayGameServices.publishAchievement(MASTER_GAME_SPECIALIST);
        }

    }

    private void checkWinnerAchievements(SosAI.AILevel aILevel) {
        switch (aILevel) {
            case BEGINNER:
                googlePlayGameServices.publishAchievement(BEGINNER_GAME_WINNER);
                break;
            case EASY:
                googlePlayGameServices.publishAchievement(EASY_GAME_WINNER);
                break;
            case NORMAL:
                googlePlayGameServices.publishAchievement(NORMAL_GAME_WINNER);
                break;
            case HARD:
                googlePlayGameServices.publishAchievement(HARD_GAME_WINNER);
                break;
            case MASTER:
                googlePlayGameServices.publishAchievement(MASTER_GAME_WINNER);
                break;
        }
    }


    /**
     * A missing timestamp reads as "0" and is treated as a first open. Elapsed days are truncated.
     * 30 hours gives 1 and extends the streak, and 50 hours gives 2 and resets it to 1. Under 24
     * hours, or a negative gap, gives 0 and changes nothing, so the old timestamp stays and the
     * next day is still measured from it.
     */
    public void gameOpened() {
        if (!googlePlayGameServices.isSignedIn()) {
            return;
        }
        String lastOpenedTime = preferences.getString(LAST_OPENED_TIME, "0");

        long lastOpenedTimeAsLong = Long.parseLong(lastOpenedTime);

        if (lastOpenedTimeAsLong == 0) {
            // Game might be newly installed
            preferences.putInt(CONSEQ_GAME_OPENED_DAY, 1);
            preferences.putString(LAST_OPENED_TIME, String.valueOf(System.currentTimeMillis()));
        } else {
            long now = System.currentTimeMillis();
            int daysPassed = (int) ((now - lastOpenedTimeAsLong) / ONE_DAY);
            if (daysPassed == 1) {
                // Game might be opened one day after the last time.
                int conseqGameOpenedDay = preferences.getInt(CONSEQ_GAME_OPENED_DAY, 0) + 1;
                preferences.putInt(CONSEQ_GAME_OPENED_DAY, conseqGameOpenedDay);
                preferences.putString(LAST_OPENED_TIME, String.valueOf(System.currentTimeMillis()));

                // Achievements fire only at exactly 3 and 7 days; the streak keeps counting after
                // that with no further unlocks.
                if (conseqGameOpenedDay == 3) {
                    googlePlayGameServices.publishAchievement(ENGAGED_PLAYER);
                } else if (conseqGameOpenedDay == 7) {
                    googlePlayGameServices.publishAchievement(SOS_MASTERS_LOVER);
                }

            } else if (daysPassed > 1) {
                // Seems like broke the consequtive days chain
                preferences.putInt(CONSEQ_GAME_OPENED_DAY, 1);
                preferences.putString(LAST_OPENED_TIME, String.valueOf(System.currentTimeMillis()));
            }

        }
    }


    /**
     * Publishes every level achievement up to the current star count, not just the newest, so
     * lower ones are sent again on each call; zero or a negative count publishes nothing. It does
     * not check sign-in.
     */
    public void publishLevelAchievement(int currentStarCount) {
        if (currentStarCount >= 1) {
            for (int i = 0; i < currentStarCount; i++) {
                googlePlayGameServices.publishAchievement(LEVEL_ACHIEVEMENTS[i]);
            }
        }
    }


}
