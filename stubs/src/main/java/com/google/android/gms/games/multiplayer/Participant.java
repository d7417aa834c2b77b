// Stand-in for the Google Play games services SDK (not served by any registry): a player's place
// in a room, with an id given by the room.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

import com.google.android.gms.games.Player;

public final class Participant {

    private final String participantId;
    private final Player player;

    public Participant(String participantId, Player player) {
        this.participantId = participantId;
        this.player = player;
    }

    public String getParticipantId() {
        return participantId;
    }

    public Player getPlayer() {
        return player;
    }

    public String getDisplayName() {
        return player.getDisplayName();
    }

    public Uri getIconImageUri() {
        return player.getIconImageUri();
    }

    @Override
    public String toString() {
        return "Participant{" + participantId + ", " + player + '}';
    }
}
