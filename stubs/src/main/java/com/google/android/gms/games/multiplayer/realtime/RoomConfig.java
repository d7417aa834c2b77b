// Stand-in for the Google Play games services SDK (not served by any registry): what a room
// request asks for (players to invite, auto-match slots or an invitation to accept) and the
// listeners of the requesting client.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies a builder's choices into package-private fields, which RealTimeMultiplayer reads when it
 * creates or joins a room.
 */
public final class RoomConfig {

    final RoomUpdateListener roomUpdateListener;
    final RoomStatusUpdateListener statusListener;
    final RealTimeMessageReceivedListener messageListener;
    final List<String> playersToInvite;
    final int maxAutoMatchPlayers;
    final String invitationId;

    private RoomConfig(Builder builder) {
        roomUpdateListener = builder.roomUpdateListener;
        statusListener = builder.statusListener;
        messageListener = builder.messageListener;
        playersToInvite = new ArrayList<>(builder.playersToInvite);
        // A null bundle gives zero slots, and only the maximum is read from the bundle, which is
        // not kept; the Play games services RoomConfig keeps the bundle and returns it from
        // getAutoMatchCriteria.
        maxAutoMatchPlayers = builder.autoMatchCriteria == null ? 0
                : builder.autoMatchCriteria.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
        invitationId = builder.invitationId;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    /**
     * The room waits for maxAutoMatchPlayers auto-matched players; the minimum and the exclusive
     * bit mask are kept in the bundle but not used.
     */
    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public static final class Builder {

        private final RoomUpdateListener roomUpdateListener;
        private RoomStatusUpdateListener statusListener;
        private RealTimeMessageReceivedListener messageListener;
        private final List<String> playersToInvite = new ArrayList<>();
        private Bundle autoMatchCriteria;
        private String invitationId;

        private Builder(RoomUpdateListener listener) {
            roomUpdateListener = listener;
        }

        public Builder addPlayersToInvite(List<String> playerIds) {
            playersToInvite.addAll(playerIds);
            return this;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            messageListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            statusListener = listener;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            this.invitationId = invitationId;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
