// Stand-in for the Google Play games services SDK (not served by any registry): a player's best
// score on a leaderboard and its rank (1 = best).
package com.google.android.gms.games.leaderboard;

public final class LeaderboardScore {

    private final long rawScore;
    private final long rank;

    public LeaderboardScore(long rawScore, long rank) {
        this.rawScore = rawScore;
        this.rank = rank;
    }

    public long getRawScore() {
        return rawScore;
    }

    public long getRank() {
        return rank;
    }

    public String getDisplayRank() {
        return Long.toString(rank);
    }

    @Override
    public String toString() {
        return "LeaderboardScore{" + rawScore + ", rank " + rank + '}';
    }
}
