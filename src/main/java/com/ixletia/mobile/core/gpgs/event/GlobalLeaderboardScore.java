package com.ixletia.mobile.core.gpgs.event;

/**
 * Event fired with the player's score and rank on the public leaderboard.
 */
public class GlobalLeaderboardScore extends ScoreEvent {
}
