package com.ixletia.mobile.core.gpgs.event;

/**
 * Score and rank carried by the leaderboard events. Empty until a score is set.
 */
public abstract class ScoreEvent {
    private int score;
    private int rank;
    private boolean empty = true;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
        this.empty = false;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isEmpty() {
        return empty;
    }
}
