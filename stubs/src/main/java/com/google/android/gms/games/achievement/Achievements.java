// Stand-in for the Google Play games services SDK (not served by any registry): keeps each
// player's unlocked achievements and incremented steps in process.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Achievements {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "games.SHOW_ACHIEVEMENTS";

    /**
     * Keys are playerId + "/" + achievementId.
     */
    private final Set<String> unlocked = new HashSet<>();
    private final Map<String, Integer> steps = new HashMap<>();

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    /**
     * Credited to the client's player; ignored while the client is not connected.
     */
    public void unlock(GoogleApiClient client, String achievementId) {
        if (client.isConnected()) {
            unlocked.add(key(client.getPlayer().getPlayerId(), achievementId));
        }
    }

    /**
     * Adds the steps for the client's player; ignored while the client is not connected. Steps
     * only add up: this service has no achievement definitions that say when they unlock.
     */
    public void increment(GoogleApiClient client, String achievementId, int numSteps) {
        if (client.isConnected()) {
            steps.merge(key(client.getPlayer().getPlayerId(), achievementId), numSteps, Integer::sum);
        }
    }

    /**
     * Test-facing reader.
     */
    public boolean isUnlocked(String playerId, String achievementId) {
        return unlocked.contains(key(playerId, achievementId));
    }

    /**
     * Test-facing reader: the steps added so far, 0 when none.
     */
    public int getCurrentSteps(String playerId, String achievementId) {
        return steps.getOrDefault(key(playerId, achievementId), 0);
    }

    private static String key(String playerId, String achievementId) {
        return playerId + "/" + achievementId;
    }
}
