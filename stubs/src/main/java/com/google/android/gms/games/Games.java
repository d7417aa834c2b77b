// Stand-in for the Google Play games services SDK (not served by any registry): entry points of
// an in-process games service shared by every client of this process.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games {

    public static final Api API = new Api("games");
    public static final Scope SCOPE_GAMES = new Scope("games");
    /**
     * Select-opponents result extra: ArrayList of the chosen player ids.
     */
    public static final String EXTRA_PLAYER_IDS = "games.extra.PLAYER_IDS";

    public static final Players Players = new Players();
    public static Leaderboards Leaderboards = new Leaderboards();
    public static Achievements Achievements = new Achievements();
    public static Invitations Invitations = new Invitations();
    public static RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

    private Games() {
    }

    /**
     * Test knob: forgets all scores, achievements, rooms, invitations and invitation listeners,
     * and the connection knobs of GoogleApiClient (signed-in player, failure, hint).
     */
    public static void reset() {
        Leaderboards = new Leaderboards();
        Achievements = new Achievements();
        Invitations = new Invitations();
        RealTimeMultiplayer = new RealTimeMultiplayer();
        GoogleApiClient.setSignedInPlayer(null);
        GoogleApiClient.failNextConnect(null);
        GoogleApiClient.setNextConnectionHint(null);
    }
}
