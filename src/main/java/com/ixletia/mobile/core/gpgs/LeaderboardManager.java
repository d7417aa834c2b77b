/*
 * Keeps a running score from single-player wins, maps it onto seven levels with a name, star count
 * and progress ratio, and submits it to a Google Play leaderboard. A win goes from
 * singlePlayerGameCompleted to submitNewScore. That method raises the total and submits it. When a
 * level threshold is crossed, it publishes an achievement and sets a flag that consumeLevelUp
 * reports once. Rank tracking is separate: updateMyRank sets the current rank, getRankDifference
 * compares it with the previous one, and equalizeRanks writes it to preferences under the key that
 * initialize reads.
 */
package com.ixletia.mobile.core.gpgs;

import com.ixletia.mobile.core.ai.SosAI;
import com.ixletia.mobile.core.lib.gaming.LocalizationManager;
import com.ixletia.mobile.core.lib.gaming.PreferencesInterface;

public class LeaderboardManager {

    /**
     * Points added per win, by AI level; they accumulate into the total that LEVEL_SCORES is
     * checked against.
     */
    private static final int EASY_SCORE    = 5;
    private static final int BEGINNER_SCORE = 3;
    private static final int NORMAL_SCORE   = 10;
    private static final int HARD_SCORE     = 25;
    private static final int MASTER_SCORE   = 100;

    private static String PREVIOUS_RANK_KEY = "XXX_SSS";

    /**
     * Must equal the length of LEVEL_SCORES and LEVEL_NAMES, since the level loops index both with
     * it.
     */
    private static int LEVEL_COUNT = 7;
    /**
     * Minimum total for each level, ascending; index i means i + 1 stars, so 100 points reaches
     * index 2 (80) and gives three stars.
     */
    private static int[] LEVEL_SCORES = new int[]{0, 20, 80, 240, 640, 1600, 3840};
    /**
     * Localization keys passed to LocalizationManager, in the same order as LEVEL_SCORES.
     */
    private static String[] LEVEL_NAMES = new String[]{"rookieLevelName", "talentedLevelName", "skilledLevelName",
            "proficientLevelName", "seniorLevelName", "expertLevelName", "masterLevelName"};

    /**
     * Indexed by getPointsOfAI; positions 0 to 4 hold beginner, easy, normal, hard and master
     * points in that order.
     */
    private static final int[] AI_SCORES = new int[]{
            BEGINNER_SCORE,
            EASY_SCORE,
            NORMAL_SCORE,
            HARD_SCORE,
            MASTER_SCORE};

    public static String SOS_MASTERS_LEADERBOARD = "YOUR_LEADERBOARD_ID";

    private int currentHighScore;
    private int previousRank;
    private int currentRank;
    /**
     * Set when a win raises the star count and cleared by consumeLevelUp.
     */
    private boolean leveledUp = false;

    private GooglePlayGameServiceInterface googlePlay;
    private PreferencesInterface preferences;
    private LocalizationManager localization;
    private AchievementManager achievementManager;

    public LeaderboardManager(GooglePlayGameServiceInterface googlePlay, PreferencesInterface preferences, LocalizationManager localization, AchievementManager achievementManager) {
        this.googlePlay = googlePlay;
        this.preferences = preferences;
        this.localization = localization;
        this.achievementManager = achievementManager;
        initialize();
    }

    private void initialize() {
        // 0 stands for no saved rank, which updateMyRank relies on.
        previousRank = preferences.getInt(PREVIOUS_RANK_KEY, 0);
    }

    public void singlePlayerGameCompleted(SosAI.AILevel aiLevel, int myScore, int aiScore) {
        // Only strict wins while signed in count; draws, losses and signed-out games add and
        // submit nothing.
        if (googlePlay.isSignedIn() && myScore > aiScore) {
            switch (aiLevel) {
                case BEGINNER:
                    submitNewScore(BEGINNER_SCORE);
                    break;
                case EASY:
                    submitNewScore(EASY_SCORE);
                    break;
                case NORMAL:
                    submitNewScore(NORMAL_SCORE);
                    break;
                case HARD:
                    submitNewScore(HARD_SCORE);
                    break;
                case MASTER:
                    submitNewScore(MASTER_SCORE);
                    break;
            }
        }
    }

    private void submitNewScore(int scoreToAdd) {
        // Stars are sampled before and after adding, so a hard win from 75 to 100 points moves
        // from two stars to three and triggers an achievement.
        int previousStarCount = getStarCount();
        currentHighScore += scoreToAdd;
        int currentStarCount = getStarCount();
        // The whole running total is submitted, not this game's points, so setCurrentHighScore
        // must load the player's total before wins are added.
        googlePlay.submitScore(currentHighScore, SOS_MASTERS_LEADERBOARD);
        checkNewLevelAchievements(previousStarCount, currentStarCount);
    }

    private void checkNewLevelAchievements(int previousStarCount, int currentStarCount) {
        if (currentStarCount > previousStarCount) {
            achievementManager.publishLevelAchievement(currentStarCount);
            leveledUp = true;
        }
    }

    public void setCurrentHighScore(int highScore) {
        this.currentHighScore = highScore;
    }

    public int getCurrentHighScore() {
        return currentHighScore;
    }

    public String getMyLevelName() {
        // Scans from the highest threshold down and stops at the first the score reaches; "-" only
        // comes back for a negative score.
        for (int i = LEVEL_COUNT - 1; i >= 0; i--) {
            if (currentHighScore >= LEVEL_SCORES[i]) {
                return localization.getString(LEVEL_NAMES[i]);
            }
        }
        return "-";
    }

    public float getExperienceRatio() {
        for (int i = LEVEL_COUNT - 1; i >= 0; i--) {
            if (currentHighScore >= LEVEL_SCORES[i]) {
                // The top level has no next threshold to measure against, so it reports full
                // progress.
                if (i == LEVEL_COUNT - 1) {
                    return 1;
                }
                // Example: 100 points lies in the 80 to 240 level, range 160, progress 20, ratio
                // 0.125.
                float levelRange = LEVEL_SCORES[i + 1] - LEVEL_SCORES[i];
                float myCurrentLevelExp = currentHighScore - LEVEL_SCORES[i];
                return myCurrentLevelExp / levelRange;
            }
        }
        return 0;
    }

    public int getStarCount() {
        // Stars are the level index plus one; 0 only for a negative score.
        for (int i = LEVEL_COUNT - 1; i >= 0; i--) {
            if (currentHighScore >= LEVEL_SCORES[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    public int getPointsOfAI(int aiLevelOrdinal) {
        // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return AI_SCORES[aiLevelOrdinal];
    }

    public int getPointsToNextLevel() {
        // Example: 100 points gives 240 − 100 = 140; 0 points gives 20, because 0 is not below the
        // first threshold of 0; 3840 or more gives 0.
        for (int i = 0; i < LEVEL_SCORES.length; i++) {
            if (currentHighScore < LEVEL_SCORES[i]) {
                return LEVEL_SCORES[i] - currentHighScore;
            }
        }
        return 0;
    }

    public boolean consumeLevelUp() {
        // Read-and-clear, so each level-up is reported once.
        boolean result = leveledUp;
        leveledUp = false;
        return result;
    }

    public void updateMyRank(int currentRank) {
        this.currentRank = currentRank;
        // With no saved rank, the first reported rank becomes the baseline and the difference
        // starts at 0.
        if (previousRank == 0) previousRank = currentRank;
    }

    /**
     * Positive number means it gets better
     */
    public int getRankDifference() {
        // Example: previous 10 and current 7 give 3.
        return (previousRank - currentRank);
    }

    public void equalizeRanks() {
        previousRank = currentRank;
        // Persisted so the next construction compares against this rank.
        preferences.putInt(PREVIOUS_RANK_KEY, currentRank);
    }
}
