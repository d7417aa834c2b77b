// Stand-in for the Google Play games services SDK (not served by any registry): what a score
// submission left on the leaderboard for the player.
package com.google.android.gms.games.leaderboard;

public final class ScoreSubmissionData {

    private final Result result;

    public ScoreSubmissionData(long bestRawScore) {
        result = new Result(bestRawScore);
    }

    /**
     * The player's best score after the submission. Every time span gives the same one: the
     * in-process leaderboard keeps no dates.
     */
    public Result getScoreResult(int timeSpan) {
        return result;
    }

    public static final class Result {

        public final long rawScore;

        public Result(long rawScore) {
            this.rawScore = rawScore;
        }
    }
}
