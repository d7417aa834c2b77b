// Stand-in for the Google Play games services SDK (not served by any registry): in-process rooms
// shared by every client of this process. A room connects once all its seats (creator, invited
// players, auto-match slots) are taken; peers then exchange messages directly. Every callback
// arrives through the main Looper.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RealTimeMultiplayer {

    public static final String ACTION_SELECT_OPPONENTS = "games.SELECT_OPPONENTS";
    public static final String ACTION_WAITING_ROOM = "games.WAITING_ROOM";

    private final Map<String, Room> rooms = new LinkedHashMap<>();
    /**
     * invitation id -> room id.
     */
    private final Map<String, String> invitationRooms = new LinkedHashMap<>();
    private int roomCount;
    private int invitationCount;
    private int tokenCount;

    public interface ReliableMessageSentCallback {

        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent(ACTION_SELECT_OPPONENTS);
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        return new Intent(ACTION_WAITING_ROOM).putExtra(Multiplayer.EXTRA_ROOM, room);
    }

    /**
     * With auto-match criteria, first joins the oldest waiting room that has a free auto-match
     * slot and not this player (answering onRoomCreated with it). Otherwise opens a new room with
     * this client as creator, answers onRoomCreated, onRoomAutoMatching and onPeerInvitedToRoom,
     * and sends an Invitation to each player to invite.
     */
    public void create(GoogleApiClient client, final RoomConfig config) {
        if (!client.isConnected()) {
            post(() -> config.roomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null));
            return;
        }
        final Room waitingRoom = config.maxAutoMatchPlayers > 0 ? findAutoMatchRoom(client) : null;
        if (waitingRoom != null) {
            waitingRoom.openAutoMatchSlots--;
            Room.Member member = addMember(waitingRoom, client, config, true);
            post(() -> config.roomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, waitingRoom));
            joined(waitingRoom, member);
            return;
        }
        final Room room = new Room("room_" + ++roomCount);
        rooms.put(room.roomId, room);
        room.seats = 1 + config.playersToInvite.size() + config.maxAutoMatchPlayers;
        room.openAutoMatchSlots = config.maxAutoMatchPlayers;
        Room.Member creator = addMember(room, client, config, false);
        room.creatorId = creator.id();
        final List<String> invited = new ArrayList<>(config.playersToInvite);
        post(() -> {
            config.roomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
            RoomStatusUpdateListener status = config.statusListener;
            if (status != null && config.maxAutoMatchPlayers > 0) {
                status.onRoomAutoMatching(room);
            }
            if (status != null && !invited.isEmpty()) {
                status.onPeerInvitedToRoom(room, invited);
            }
        });
        for (String playerId : invited) {
            String invitationId = "inv_" + ++invitationCount;
            invitationRooms.put(invitationId, room.roomId);
            Games.Invitations.send(new Invitation(invitationId, creator.participant), playerId);
        }
    }

    /**
     * Accepts the config's invitation: the client joins its room (onJoinedRoom). Fails with
     * STATUS_INVALID_INVITATION when the invitation is not pending any more.
     */
    public void join(GoogleApiClient client, final RoomConfig config) {
        if (!client.isConnected()) {
            post(() -> config.roomUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null));
            return;
        }
        final Room room = rooms.get(invitationRooms.get(config.invitationId));
        if (room == null || Games.Invitations.take(config.invitationId) == null) {
            post(() -> config.roomUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_INVALID_INVITATION, null));
            return;
        }
        Room.Member member = addMember(room, client, config, false);
        post(() -> config.roomUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room));
        joined(room, member);
    }

    /**
     * Ends a pending invitation; its room stops waiting for that seat and its participants get
     * onPeerDeclined with the invited player id.
     */
    public void declineInvitation(GoogleApiClient client, String invitationId) {
        final String playerId = Games.Invitations.take(invitationId);
        final Room room = rooms.get(invitationRooms.get(invitationId));
        if (playerId == null || room == null) {
            return;
        }
        room.seats--;
        for (Room.Member member : room.members) {
            final RoomStatusUpdateListener status = member.config.statusListener;
            if (status != null) {
                post(() -> status.onPeerDeclined(room, Collections.singletonList(playerId)));
            }
        }
        connectWhenFull(room);
    }

    /**
     * The client's participant leaves the room (onLeftRoom to the given listener). The others get
     * onPeerLeft, and, when the room was connected, onPeersDisconnected and onP2PDisconnected.
     * When nobody is left, its pending invitations are withdrawn.
     */
    public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        final Room room = rooms.get(roomId);
        final Room.Member leaver = room == null ? null : memberOf(room, client);
        if (leaver == null) {
            post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED, roomId));
            return;
        }
        room.members.remove(leaver);
        final boolean wasConnected = !room.waiting;
        if (room.waiting) {
            // The seat is free again for auto-match, or gone when it was an invited one.
            if (leaver.autoMatched) {
                room.openAutoMatchSlots++;
            } else {
                room.seats--;
            }
        }
        post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
        final List<String> left = Collections.singletonList(leaver.id());
        for (Room.Member member : room.members) {
            final RoomStatusUpdateListener status = member.config.statusListener;
            if (status != null) {
                post(() -> {
                    status.onPeerLeft(room, left);
                    if (wasConnected) {
                        status.onPeersDisconnected(room, left);
                        status.onP2PDisconnected(leaver.id());
                    }
                });
            }
        }
        if (room.members.isEmpty()) {
            for (Map.Entry<String, String> entry : invitationRooms.entrySet()) {
                if (entry.getValue().equals(roomId)) {
                    Games.Invitations.withdraw(entry.getKey());
                }
            }
        }
    }

    /**
     * Delivers the bytes to the recipient's RealTimeMessageReceivedListener as a reliable
     * RealTimeMessage from the sender's participant, then calls back with STATUS_OK. The callback
     * gets STATUS_REAL_TIME_MESSAGE_SEND_FAILED instead when the recipient is not a connected peer
     * in the room, STATUS_REAL_TIME_ROOM_NOT_JOINED when the client is not in the room.
     *
     * @return the token id handed to the callback
     */
    public int sendReliableMessage(GoogleApiClient client, final ReliableMessageSentCallback callback, byte[] messageData,
            String roomId, final String recipientParticipantId) {
        final int tokenId = ++tokenCount;
        Room room = rooms.get(roomId);
        Room.Member sender = room == null ? null : memberOf(room, client);
        Room.Member recipient = room == null ? null : memberWithId(room, recipientParticipantId);
        final int statusCode;
        if (!client.isConnected()) {
            statusCode = GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED;
        } else if (sender == null) {
            statusCode = GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED;
        } else if (room.waiting || recipient == null || recipient == sender) {
            statusCode = GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED;
        } else {
            statusCode = GamesStatusCodes.STATUS_OK;
            final RealTimeMessage message = new RealTimeMessage(sender.id(), messageData.clone(), true);
            final RealTimeMessageReceivedListener listener = recipient.config.messageListener;
            if (listener != null) {
                post(() -> listener.onRealTimeMessageReceived(message));
            }
        }
        if (callback != null) {
            post(() -> callback.onRealTimeMessageSent(statusCode, tokenId, recipientParticipantId));
        }
        return tokenId;
    }

    Room findRoom(String roomId) {
        return rooms.get(roomId);
    }

    private Room findAutoMatchRoom(GoogleApiClient client) {
        String playerId = client.getPlayer().getPlayerId();
        for (Room room : rooms.values()) {
            if (room.waiting && room.openAutoMatchSlots > 0 && !room.members.isEmpty() && !hasPlayer(room, playerId)) {
                return room;
            }
        }
        return null;
    }

    private static boolean hasPlayer(Room room, String playerId) {
        for (Room.Member member : room.members) {
            if (member.participant.getPlayer().getPlayerId().equals(playerId)) {
                return true;
            }
        }
        return false;
    }

    private static Room.Member addMember(Room room, GoogleApiClient client, RoomConfig config, boolean autoMatched) {
        Room.Member member = new Room.Member(
                new Participant(room.nextParticipantId(), client.getPlayer()),
                client, config, autoMatched);
        room.members.add(member);
        return member;
    }

    /**
     * Tells the others that the member joined, then connects the room when it is full.
     */
    private void joined(final Room room, Room.Member joiner) {
        final List<String> joined = Collections.singletonList(joiner.id());
        for (Room.Member member : room.members) {
            final RoomStatusUpdateListener status = member.config.statusListener;
            if (member != joiner && status != null) {
                post(() -> status.onPeerJoined(room, joined));
            }
        }
        connectWhenFull(room);
    }

    /**
     * Once every seat is taken: each member gets onRoomConnecting, onConnectedToRoom,
     * onPeersConnected and onP2PConnected for the others, then onRoomConnected.
     */
    private void connectWhenFull(final Room room) {
        if (!room.waiting || room.members.size() < 2 || room.members.size() < room.seats) {
            return;
        }
        room.waiting = false;
        for (final Room.Member member : room.members) {
            final List<String> others = new ArrayList<>();
            for (Room.Member other : room.members) {
                if (other != member) {
                    others.add(other.id());
                }
            }
            post(() -> {
                RoomStatusUpdateListener status = member.config.statusListener;
                if (status != null) {
                    status.onRoomConnecting(room);
                    status.onConnectedToRoom(room);
                    status.onPeersConnected(room, others);
                    for (String id : others) {
                        status.onP2PConnected(id);
                    }
                }
                member.config.roomUpdateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
            });
        }
    }

    private static Room.Member memberOf(Room room, GoogleApiClient client) {
        for (Room.Member member : room.members) {
            if (member.client == client) {
                return member;
            }
        }
        return null;
    }

    private static Room.Member memberWithId(Room room, String participantId) {
        for (Room.Member member : room.members) {
            if (member.id().equals(participantId)) {
                return member;
            }
        }
        return null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
