// Stand-in for the Google Play games services SDK (not served by any registry): extra keys of
// the multiplayer screens' intents and of the connection hint.
package com.google.android.gms.games.multiplayer;

public final class Multiplayer {

    /**
     * The Room, in a waiting room intent.
     */
    public static final String EXTRA_ROOM = "games.extra.ROOM";
    /**
     * The Invitation, in an invitation inbox result or a connection hint.
     */
    public static final String EXTRA_INVITATION = "games.extra.INVITATION";
    public static final String EXTRA_MIN_AUTOMATCH_PLAYERS = "games.extra.MIN_AUTOMATCH_PLAYERS";
    public static final String EXTRA_MAX_AUTOMATCH_PLAYERS = "games.extra.MAX_AUTOMATCH_PLAYERS";

    private Multiplayer() {
    }
}
