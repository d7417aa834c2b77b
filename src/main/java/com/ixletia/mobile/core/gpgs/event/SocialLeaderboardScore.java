package com.ixletia.mobile.core.gpgs.event;

/**
 * Event fired with the player's score and rank among the player's circles.
 */
public class SocialLeaderboardScore extends ScoreEvent {
}
