// Stand-in for the Google Play games services SDK (not served by any registry): keeps each
// player's best score per leaderboard id in process and ranks the players by it.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {

    public static final String ACTION_SHOW_LEADERBOARD = "games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "games.extra.LEADERBOARD_ID";

    /**
     * leaderboard id -> player id -> best raw score.
     */
    private final Map<String, Map<String, Long>> bestScores = new HashMap<>();

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    /**
     * The client's player's best score with its rank (1 + the players with a higher best), or a
     * null score before the player submitted one. Every time span and collection reads the same
     * scores: there are no dates, and no friend circles, so the social collection holds every
     * player as the public one does. Fails with STATUS_CLIENT_RECONNECT_REQUIRED while the client
     * is not connected.
     */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId,
            int span, int leaderboardCollection) {
        if (!client.isConnected()) {
            return new PendingResult<>(new LoadPlayerScoreResult(status(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED), null));
        }
        Map<String, Long> scores = bestScores.get(leaderboardId);
        Long mine = scores == null ? null : scores.get(client.getPlayer().getPlayerId());
        LeaderboardScore score = null;
        if (mine != null) {
            long rank = 1;
            for (long other : scores.values()) {
                if (other > mine) {
                    rank++;
                }
            }
            score = new LeaderboardScore(mine, rank);
        }
        return new PendingResult<>(new LoadPlayerScoreResult(status(GamesStatusCodes.STATUS_OK), score));
    }

    /**
     * Keeps the score when it beats the player's best. Fails with
     * STATUS_CLIENT_RECONNECT_REQUIRED while the client is not connected.
     */
    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        if (!client.isConnected()) {
            return new PendingResult<>(new SubmitScoreResult(status(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED), null));
        }
        long best = bestScores.computeIfAbsent(leaderboardId, id -> new HashMap<>())
                .merge(client.getPlayer().getPlayerId(), score, Math::max);
        return new PendingResult<>(new SubmitScoreResult(status(GamesStatusCodes.STATUS_OK), new ScoreSubmissionData(best)));
    }

    private static Status status(int statusCode) {
        return new Status(statusCode, GamesStatusCodes.getStatusString(statusCode));
    }

    public static final class LoadPlayerScoreResult implements Result {

        private final Status status;
        private final LeaderboardScore score;

        LoadPlayerScoreResult(Status status, LeaderboardScore score) {
            this.status = status;
            this.score = score;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    public static final class SubmitScoreResult implements Result {

        private final Status status;
        private final ScoreSubmissionData scoreData;

        SubmitScoreResult(Status status, ScoreSubmissionData scoreData) {
            this.status = status;
            this.scoreData = scoreData;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public ScoreSubmissionData getScoreData() {
            return scoreData;
        }
    }
}
