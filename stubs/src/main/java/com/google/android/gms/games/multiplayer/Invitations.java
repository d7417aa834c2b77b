// Stand-in for the Google Play games services SDK (not served by any registry): in-process
// invitation box. RealTimeMultiplayer.create with players to invite sends through it; each
// invitation goes to the listeners registered by connected clients of the invited player.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Invitations {

    public static final String ACTION_SHOW_INVITATIONS = "games.SHOW_INVITATIONS";

    private final Map<GoogleApiClient, OnInvitationReceivedListener> listeners = new LinkedHashMap<>();
    /**
     * Every invitation sent, by id.
     */
    private final Map<String, Invitation> invitations = new HashMap<>();
    /**
     * Invitations not yet accepted, declined or withdrawn: id -> invited player id.
     */
    private final Map<String, String> pending = new LinkedHashMap<>();

    /**
     * Replaces the client's previous listener.
     */
    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        listeners.put(client, listener);
    }

    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_INVITATIONS);
    }

    /**
     * Test-facing reader: the invitations waiting for the player, oldest first (what the inbox
     * would list).
     */
    public List<Invitation> getPendingInvitations(String playerId) {
        List<Invitation> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : pending.entrySet()) {
            if (entry.getValue().equals(playerId)) {
                result.add(invitations.get(entry.getKey()));
            }
        }
        return result;
    }

    /**
     * Service side, used by RealTimeMultiplayer: keeps the invitation pending and tells the
     * invited player's registered listeners, through the main Looper.
     */
    public void send(final Invitation invitation, String invitedPlayerId) {
        invitations.put(invitation.getInvitationId(), invitation);
        pending.put(invitation.getInvitationId(), invitedPlayerId);
        for (final OnInvitationReceivedListener listener : listenersOf(invitedPlayerId)) {
            post(() -> listener.onInvitationReceived(invitation));
        }
    }

    /**
     * Service side: ends a pending invitation (accepted or declined) and returns the invited
     * player id, or null when it was not pending.
     */
    public String take(String invitationId) {
        return pending.remove(invitationId);
    }

    /**
     * Service side: ends a pending invitation whose room is gone, telling the invited player's
     * listeners.
     */
    public void withdraw(final String invitationId) {
        String invitedPlayerId = take(invitationId);
        if (invitedPlayerId != null) {
            for (final OnInvitationReceivedListener listener : listenersOf(invitedPlayerId)) {
                post(() -> listener.onInvitationRemoved(invitationId));
            }
        }
    }

    Invitation find(String invitationId) {
        return invitations.get(invitationId);
    }

    private List<OnInvitationReceivedListener> listenersOf(String playerId) {
        List<OnInvitationReceivedListener> result = new ArrayList<>();
        for (Map.Entry<GoogleApiClient, OnInvitationReceivedListener> entry : listeners.entrySet()) {
            GoogleApiClient client = entry.getKey();
            if (client.isConnected() && client.getPlayer().getPlayerId().equals(playerId)) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
