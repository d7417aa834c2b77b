package com.ixletia.mobile.core.gpgs;

import android.net.Uri;

import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.gpgs.model.ProfilePictureData;
import com.ixletia.mobile.core.gpgs.network.MessageInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The desktop game service with the room calls written down where the service receives them, and
 * the given picture handed back for any profile picture. Tests play the rest of the service's part
 * on the bus.
 */
public class RecordingGooglePlay extends DesktopGooglePlay {

    public final List<String> calls = new CopyOnWriteArrayList<String>();
    public final List<MessageInterface> sent = new CopyOnWriteArrayList<MessageInterface>();
    public volatile byte[] picture;

    /**
     * Puts a new recorder in place of the running game's service.
     */
    public static RecordingGooglePlay install(final SOSMasters game) throws Exception {
        final RecordingGooglePlay service = new RecordingGooglePlay();
        RunningGame.run(() -> {
            service.initialize(game.getInjection().getBus());
            game.getInjection().setGooglePlay(service);
        });
        return service;
    }

    @Override
    public void sendRealTimeMessage(MessageInterface message) {
        sent.add(message);
    }

    @Override
    public void openLeaderboards() {
        calls.add("leaderboards");
    }

    @Override
    public void openAchievements() {
        calls.add("achievements");
    }

    @Override
    public void quickPlay() {
        calls.add("quickPlay");
    }

    @Override
    public void invitePlayers() {
        calls.add("invite");
    }

    @Override
    public void openInvitations() {
        calls.add("invitations");
    }

    @Override
    public void acceptInvitation(String invitationId) {
        calls.add("accept " + invitationId);
    }

    @Override
    public void declineInvitation(String invitationId) {
        calls.add("decline " + invitationId);
    }

    @Override
    public void leaveRoom(String roomId) {
        calls.add("leave " + roomId);
    }

    @Override
    public void getProfilePicture(Uri uri, ProfilePictureListener listener) {
        ProfilePictureData data = new ProfilePictureData();
        data.setData(picture);
        listener.onProfilePictureLoaded(data);
    }
}
