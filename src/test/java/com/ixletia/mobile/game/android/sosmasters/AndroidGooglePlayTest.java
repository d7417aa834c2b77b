/*
 * Runs AndroidGooglePlay end to end under Robolectric, using one or two Device objects that each
 * build their own SosMastersActivity and record every bus event they receive. Each step that posts
 * work to the main Looper or to Gdx.app is followed by settle(), which drains both until nothing
 * is left, so events read with last() reflect the finished step. answer() returns a chosen result
 * code and intent for a screen started for a result. The static Games state is reset before each
 * test so that players, scores, rooms and invitations don't carry over.
 */
package com.ixletia.mobile.game.android.sosmasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.ixletia.mobile.core.Injection;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.gpgs.GooglePlayGameServiceInterface;
import com.ixletia.mobile.core.gpgs.LeaderboardManager;
import com.ixletia.mobile.core.gpgs.event.ConnectionFailed;
import com.ixletia.mobile.core.gpgs.event.GlobalLeaderboardScore;
import com.ixletia.mobile.core.gpgs.event.PeersDisconnected;
import com.ixletia.mobile.core.gpgs.event.RealTimeMessageACK;
import com.ixletia.mobile.core.gpgs.event.SocialLeaderboardScore;
import com.ixletia.mobile.core.gpgs.event.SubmittedScore;
import com.ixletia.mobile.core.gpgs.model.GameData;
import com.ixletia.mobile.core.gpgs.model.GameInvitation;
import com.ixletia.mobile.core.gpgs.model.GooglePlayUser;
import com.ixletia.mobile.core.gpgs.model.LeaveRoomEvent;
import com.ixletia.mobile.core.gpgs.model.NetworkMessage;
import com.ixletia.mobile.core.gpgs.model.ProfilePictureData;
import com.ixletia.mobile.core.gpgs.network.MoveMessage;
import com.ixletia.mobile.core.ai.SosAI;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * AndroidGooglePlay as SosMastersActivity wires it, on the in-process games stand-in. Each Device
 * is one phone: its own activity, game and bus.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidGooglePlayTest {

    /**
     * signIn hands one of these players to GoogleApiClient as the account to sign in with.
     */
    private static final Player ALICE = new Player("alice", "Alice", null);
    private static final Player BOB = new Player("bob", "Bob", null);

    public static class Device {
        /**
         * Each Device builds and sets up its own activity, so two devices in one test have
         * separate games, injections and buses.
         */
        final SosMastersActivity activity = Robolectric.buildActivity(SosMastersActivity.class).setup().get();
        final Injection injection = ((SOSMasters) activity.getApplicationListener()).getInjection();
        final GooglePlayGameServiceInterface games = injection.getGooglePlay();
        final List<Object> events = new ArrayList<>();
        GooglePlayUser signedIn;

        Device() {
            injection.getBus().register(this);
        }

        @Subscribe
        public void on(Object event) {
            events.add(event);
        }

        <T> T last(Class<T> type) {
            // Walks the whole list and keeps overwriting found, so the latest event of the type
            // wins; the result is null when there is none.
            T found = null;
            for (Object event : events) {
                found = type.isInstance(event) ? type.cast(event) : found;
            }
            return found;
        }

        /** Signs in as the player the device holds (none: the connection fails), as IntroScreen does. */
        void signIn(Player player) {
            // The player is set through a static call right before each sign-in. With two devices,
            // the account in force is the one set last.
            GoogleApiClient.setSignedInPlayer(player);
            games.signIn(new GooglePlayGameServiceInterface.SignInListener() {
                @Override
                public void onSignInSuccess(GooglePlayUser user) {
                    signedIn = user;
                }

                @Override
                public void onSignInFailed() {
                }
            });
            // Settled before returning, so signedIn and the events are final when the caller
            // checks them.
            settle();
        }

        /**
         * Answers the latest screen started for a result (Robolectric keeps one list for the whole
         * app, latest first); with no data, the screen hands back its own intent.
         */
        void answer(int requestCode, int resultCode, Intent data) {
            // The request code assertion makes a test fail when the screen answered is not the one
            // it expects.
            IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(requestCode, started.requestCode);
            shadowOf(activity).callOnActivityResult(requestCode, resultCode, data == null ? started.intent : data);
            settle();
        }
    }

    /** The main Looper's callbacks, then the render thread's part: what was posted with Gdx.app.postRunnable. */
    static void settle() {
        // This is the same Array that Gdx.app.postRunnable adds to, so clearing it here removes
        // what is about to be run.
        Array<Runnable> runnables = ((AndroidApplication) Gdx.app).getRunnables();
        while (true) {
            // The Looper is idled at the start of every round because running posted work can
            // queue more main-thread work, and the reverse. The loop ends only when a round finds
            // no runnables.
            shadowOf(Looper.getMainLooper()).idle();
            if (runnables.isEmpty()) {
                return;
            }
            // The runnables are copied before clearing, so anything posted while they run lands in
            // the emptied array and is run in the next round.
            Array<Runnable> posted = new Array<>(runnables);
            runnables.clear();
            for (Runnable runnable : posted) {
                runnable.run();
            }
        }
    }

    @Before
    public void resetGames() {
        Games.reset();
    }

    @Test
    public void signInReportsThePlayerAndAFailedOnePostsConnectionFailed() {
        Device device = new Device();
        // A null player makes the connection fail. ConnectionFailed is posted and isSignedIn stays
        // false; a later sign-in on the same device still succeeds.
        device.signIn(null);
        assertNotNull(device.last(ConnectionFailed.class));
        assertFalse(device.games.isSignedIn());

        device.signIn(ALICE);
        assertEquals("alice", device.signedIn.getId());
        assertTrue(device.games.isSignedIn());
        // A successful sign-in also stores SIGNED_IN_GPGS as true in preferences.
        assertTrue(device.injection.getPreferences().getBoolean(AndroidGooglePlay.SIGNED_IN_GPGS, false));
    }

    @Test
    public void scoreLoadsAndSubmitEndInTheirBusEvents() {
        Device device = new Device();
        device.signIn(ALICE);
        String board = LeaderboardManager.SOS_MASTERS_LEADERBOARD;
        device.games.retrieveMyGlobalHighScore(board);
        device.games.retrieveMySocialHighScore(board);
        settle();
        // With Games reset, both loads report empty scores before anything is submitted.
        assertTrue(device.last(GlobalLeaderboardScore.class).isEmpty());
        assertTrue(device.last(SocialLeaderboardScore.class).isEmpty());

        device.injection.getLeaderboardManager().singlePlayerGameCompleted(SosAI.AILevel.HARD, 10, 1);
        settle();
        // The 25 points submitted are then read back as the global high score. With only one
        // player, that score ranks 1.
        assertEquals(25, device.last(SubmittedScore.class).getScore());
        device.games.retrieveMyGlobalHighScore(board);
        settle();
        assertEquals(25, device.last(GlobalLeaderboardScore.class).getScore());
        assertEquals(1, device.last(GlobalLeaderboardScore.class).getRank());
    }

    @Test
    public void wonGameUnlocksAndIncrementsAchievements() {
        Device device = new Device();
        device.signIn(ALICE);
        // The achievements are checked without settle, so these updates are expected to reach
        // Games within the call.
        device.injection.getAchievementManager().singlePlayerGameCompleted(SosAI.AILevel.HARD, 10, 1);
        assertTrue(Games.Achievements.isUnlocked("alice", "CgkI7cn40N4BEAIQBA"));
        assertTrue(Games.Achievements.isUnlocked("alice", "CgkI7cn40N4BEAIQBg"));
        assertEquals(1, Games.Achievements.getCurrentSteps("alice", "CgkI7cn40N4BEAIQGw"));
    }

    @Test
    public void quickPlayPostsGameDataToBothPlayersAndMovesCrossTheRoom() {
        Device alice = new Device();
        Device bob = new Device();
        alice.signIn(ALICE);
        bob.signIn(BOB);
        alice.games.quickPlay();
        bob.games.quickPlay();
        // Settled after both devices ask for quick play, so both join one room before each answers
        // its started screen with RESULT_OK.
        settle();
        alice.answer(10004, Activity.RESULT_OK, null);
        bob.answer(10004, Activity.RESULT_OK, null);
        GameData a = alice.last(GameData.class);
        GameData b = bob.last(GameData.class);
        assertEquals(a.getRoomId(), b.getRoomId());
        assertTrue(a.isQuickPlay() && b.isQuickPlay());
        // Exactly one device hosts, and each reads its opponent from the other side of its
        // GameData.
        assertNotEquals(a.isHostingGame(), b.isHostingGame());
        GooglePlayUser alicesOpponent = a.isHostingGame() ? a.getClientPlayer() : a.getHostPlayer();
        GooglePlayUser bobsOpponent = b.isHostingGame() ? b.getClientPlayer() : b.getHostPlayer();
        assertEquals("Bob", alicesOpponent.getDisplayName());

        // Addressed to the first device's opponent in the shared room, placing S at 3, 4.
        MoveMessage move = new MoveMessage(alicesOpponent.getId(), a.getRoomId(), "S", 3, 4);
        alice.games.sendRealTimeMessage(move);
        settle();
        // The sender gets a RealTimeMessageACK. The receiver gets a NetworkMessage whose data
        // deserializes to an equal MoveMessage and whose sender is its own opponent.
        assertNotNull(alice.last(RealTimeMessageACK.class));
        NetworkMessage received = bob.last(NetworkMessage.class);
        assertEquals(bobsOpponent.getId(), received.getSenderId());
        assertEquals(move, MoveMessage.deserialize(received.getMessageData()));

        alice.games.leaveRoom(a.getRoomId());
        settle();
        // Leaving the room on one device posts PeersDisconnected on the other.
        assertNotNull(bob.last(PeersDisconnected.class));
    }

    @Test
    public void invitationGoesThroughInvitationManagerAndTheInboxJoinsItsRoom() {
        Device alice = new Device();
        Device bob = new Device();
        alice.signIn(ALICE);
        bob.signIn(BOB);
        bob.games.openInvitations();
        bob.answer(10001, Activity.RESULT_CANCELED, null);
        // Cancelling the invitation inbox posts LeaveRoomEvent.
        assertNotNull(bob.last(LeaveRoomEvent.class));

        alice.games.invitePlayers();
        ArrayList<String> invited = new ArrayList<>(List.of("bob"));
        alice.answer(10000, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, invited));
        // answer settles, so the invitee's GameInvitation has already arrived when this line reads
        // it.
        assertEquals("Alice", bob.last(GameInvitation.class).getInviter().getDisplayName());

        bob.games.openInvitations();
        // The invitation is taken from the invitee's pending list in Games and returned in the
        // EXTRA_INVITATION extra.
        Intent chosen = new Intent().putExtra(Multiplayer.EXTRA_INVITATION, Games.Invitations.getPendingInvitations("bob").get(0));
        bob.answer(10001, Activity.RESULT_OK, chosen);
        // The invitee answers the inbox and then its next screen, and only after that does the
        // inviter answer its own. Both then share one room, and only the inviter hosts.
        bob.answer(10003, Activity.RESULT_OK, null);
        alice.answer(10002, Activity.RESULT_OK, null);
        GameData host = alice.last(GameData.class);
        GameData guest = bob.last(GameData.class);
        assertEquals(host.getRoomId(), guest.getRoomId());
        assertTrue(host.isHostingGame() && !guest.isHostingGame());
        assertEquals("Bob", host.getClientPlayer().getDisplayName());
        assertEquals("Alice", guest.getHostPlayer().getDisplayName());
    }

    @Test
    public void failedQuickPlayLeavesALaterInvitationItsClientWaitingRoom() {
        Device alice = new Device();
        Device bob = new Device();
        alice.signIn(ALICE);
        bob.games.quickPlay();
        settle();
        // Quick play without a sign-in ends in LeaveRoomEvent.
        assertNotNull(bob.last(LeaveRoomEvent.class));

        bob.signIn(BOB);
        alice.games.invitePlayers();
        ArrayList<String> invited = new ArrayList<>(List.of("bob"));
        alice.answer(10000, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, invited));
        // The invitation is accepted directly, without the inbox. The failed quick play earlier
        // does not stop the accepted invitation from reaching the next screen on the client side,
        // and the client does not host.
        bob.games.acceptInvitation(bob.last(GameInvitation.class).getInvitationId());
        settle();
        bob.answer(10003, Activity.RESULT_OK, null);
        assertFalse(bob.last(GameData.class).isHostingGame());
    }

    @Test
    public void profilePictureAskedFromTheRenderThreadIsPosted() throws Exception {
        Device device = new Device();
        File png = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 120 by 120 bitmap is written as a PNG to a temporary file for the call to load.
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The call comes from a thread other than the main one and is joined before settle.
        // ProfilePictureData is expected once settle has run the posted work.
        Thread render = new Thread(() -> device.games.getProfilePicture(Uri.fromFile(png)));
        render.start();
        render.join();
        settle();
        assertNotNull(device.last(ProfilePictureData.class));
    }
}
