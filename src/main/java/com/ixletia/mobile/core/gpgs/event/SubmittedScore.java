package com.ixletia.mobile.core.gpgs.event;

/**
 * Event fired with a score accepted by the leaderboard.
 */
public class SubmittedScore extends ScoreEvent {
}
