// Stand-in for the Google Play games services SDK (not served by any registry): a room of the
// in-process service. The object is live: it always shows the current participants. It is
// Parcelable so it can ride in intents; its parcel holds the room id only, read back from the
// service.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

public final class Room implements Parcelable {

    final String roomId;
    final List<Member> members = new ArrayList<>();
    String creatorId;
    /**
     * Participants the room waits for before it connects: its creator, the invited players and
     * the auto-match slots.
     */
    int seats;
    int openAutoMatchSlots;
    /**
     * True until every seat is taken and the peers are connected.
     */
    boolean waiting = true;
    private int participantCount;

    Room(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * The participant id of the client that created the room.
     */
    public String getCreatorId() {
        return creatorId;
    }

    public ArrayList<Participant> getParticipants() {
        ArrayList<Participant> participants = new ArrayList<>();
        for (Member member : members) {
            participants.add(member.participant);
        }
        return participants;
    }

    /**
     * Ids are "p_1", "p_2", ... in the order participants join, never reused in the room.
     */
    String nextParticipantId() {
        return "p_" + ++participantCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(roomId);
    }

    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) {
            return Games.RealTimeMultiplayer.findRoom(in.readString());
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };

    @Override
    public String toString() {
        return "Room{" + roomId + ", " + getParticipants() + '}';
    }

    /**
     * A client in the room: its participant and the listeners of its request.
     */
    static final class Member {

        final Participant participant;
        final GoogleApiClient client;
        final RoomConfig config;
        final boolean autoMatched;

        Member(Participant participant, GoogleApiClient client, RoomConfig config, boolean autoMatched) {
            this.participant = participant;
            this.client = client;
            this.config = config;
            this.autoMatched = autoMatched;
        }

        String id() {
            return participant.getParticipantId();
        }
    }
}
