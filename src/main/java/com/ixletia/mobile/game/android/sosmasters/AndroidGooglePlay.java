/*
 * Connects the game to Google Play Games for sign-in, leaderboards, achievements, invitations and
 * two-player real-time rooms, and reports results to the game as events on an Otto Bus. Calls come
 * in from the game and go out to the Games API; answers come back through the client callbacks,
 * the room listeners implemented here, and onActivityResult, which the hosting Activity must
 * forward. Nearly every result is handed to the libGDX thread with Gdx.app.postRunnable before it
 * is posted on the bus, so subscribers run on the game thread. initialize must run first because
 * it builds the shared GoogleApiClient that every other method uses. A multiplayer match goes
 * through room creation or joining, then a waiting-room screen whose result picks the host and
 * posts GameData.
 */
package com.ixletia.mobile.game.android.sosmasters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LevelEndEvent;
import com.crashlytics.android.answers.LevelStartEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.ixletia.mobile.core.gpgs.GooglePlayGameServiceInterface;
import com.ixletia.mobile.core.gpgs.InvitationManager;
import com.ixletia.mobile.core.gpgs.event.ConnectionFailed;
import com.ixletia.mobile.core.gpgs.event.GlobalLeaderboardScore;
import com.ixletia.mobile.core.gpgs.event.MessageSendingIssue;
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
import com.ixletia.mobile.core.gpgs.network.MessageInterface;
import com.ixletia.mobile.core.lib.gaming.Logger;
import com.ixletia.mobile.core.lib.gaming.PreferencesInterface;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.squareup.otto.Bus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AndroidGooglePlay implements GooglePlayGameServiceInterface, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        RoomUpdateListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener, OnInvitationReceivedListener {

    private static final String TAG = "IxleTia";
    /**
     * Preferences key for whether the last session ended signed in; onConnected writes true,
     * disconnect writes false, and initialize reads it into signedInBefore.
     */
    public static final String SIGNED_IN_GPGS = "SIGNED_IN_GPGS";
    /**
     * Request codes passed to startActivityForResult; each value is distinct so onActivityResult
     * can route a returning screen back to its handler.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LEADERBOARD = 9002;
    private static final int RC_ACHIEVEMENTS = 9003;
    /**
     * The three waiting-room codes tell handleWaitingRoomResult which role this device plays: the
     * room creator, the joiner of an invitation, or a quick-play auto-match.
     */
    private static final int RC_SELECT_PLAYERS = 10000;
    private static final int RC_INVITATION_INBOX = 10001;
    private static final int RC_WAITING_ROOM_HOST = 10002;
    private static final int RC_WAITING_ROOM_CLIENT = 10003;
    private static final int RC_WAITING_ROOM_QUICK_PLAY = 10004;
    private GoogleApiClient googleApiClient;
    private PreferencesInterface preferences;
    private Bus bus;
    private Logger logger;
    private InvitationManager invitationManager;
    /**
     * True while a sign-in resolution screen is open, so repeated onConnectionFailed calls do not
     * start a second one; onActivityResult clears it when RC_SIGN_IN returns.
     */
    private boolean resolvingConnectionFailure = false;
    /**
     * Lets the very first connection failure start the resolution flow even though the user did
     * not tap sign-in; onConnectionFailed clears it after that first attempt.
     */
    private boolean autoStartSignInFlow = true;
    /**
     * Set by signIn so that a failure caused by the user's own tap gets a resolution screen;
     * cleared once the connection succeeds, fails, or is resolved.
     */
    private boolean signInClicked = false;
    /**
     * Cached copy of the SIGNED_IN_GPGS preference, returned by isSignedInBefore.
     */
    private boolean signedInBefore = false;
    /**
     * Number of resends already made after failed reliable sends; shared by all messages and set
     * back to 0 only by a successful send.
     */
    private int realTimeMessageRetryCounter = 0;
    /**
     * Receives the signed-in player from onConnected; while it is null, onConnected neither
     * reports the player nor registers the invitation listener.
     */
    private SignInListener signInListener;
    private Activity activity;
    /**
     * Built in onConnected and used later to find this device's own participant when a waiting
     * room finishes; it stays null if the API returned no current player.
     */
    private GooglePlayUser currentPlayer;
    /**
     * Set by quickPlay() and cleared by showWaitingRoom() or a failed onRoomCreated.
     */
    private boolean quickPlaySelected = false;

    /**
     * Stores the collaborators and builds the client with the Games API and scope, without
     * connecting it; a connection starts only from signIn, a successful sign-in resolution, or a
     * suspended connection.
     */
    public void initialize(final Activity activity, final PreferencesInterface preferences, Bus bus, Logger logger, InvitationManager invitationManager) {
        this.activity = activity;
        this.preferences = preferences;
        this.bus = bus;
        this.logger = logger;
        this.invitationManager = invitationManager;
        // Create the Google Api Client with access to Games
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
        signedInBefore = preferences.getBoolean(SIGNED_IN_GPGS, false);
    }

    /**
     * Returns false both before initialize has built the client and while the client is not
     * connected, so callers that check it never touch a null client.
     */
    @Override
    public boolean isSignedIn() {
        return googleApiClient != null && googleApiClient.isConnected();
    }

    /**
     * Loads the player's all-time public score and posts exactly one GlobalLeaderboardScore per
     * request, filled in only when the load succeeded and a score exists.
     */
    @Override
    public void retrieveMyGlobalHighScore(String leaderboardId) {
        final GlobalLeaderboardScore scoreEvent = new GlobalLeaderboardScore();
        PendingResult<Leaderboards.LoadPlayerScoreResult> scoreResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, leaderboardId,
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
        scoreResult.setResultCallback(new ResultCallbacks<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onSuccess(@NonNull Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
                // A non-OK status, or no score on this leaderboard yet, skips the setters, and the
                // event is still posted with whatever values it had when constructed.
                if (loadPlayerScoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                    LeaderboardScore score = loadPlayerScoreResult.getScore();
                    if (score != null) {
                        logger.d("Global Leaderboard data retrieved - score: " + score.getRawScore());
                        logger.d("Global Leaderboard data retrieved - rank: " + score.getRank());
                        logger.d("Global Leaderboard data retrieved - display rank: " + score.getDisplayRank());
                        // The raw score and rank are long values narrowed to int; anything above
                        // 2147483647 wraps around to a negative number.
                        scoreEvent.setScore((int) score.getRawScore());
                        scoreEvent.setRank((int) score.getRank());
                    } else {
                        logger.d("Global Leaderboard data is null, no score!");
                    }
                }
                postGlobalScoreEvent(scoreEvent);
            }

            @Override
            public void onFailure(@NonNull Status status) {
                logger.d("Global Leaderboard data error code: " + status.getStatusCode());
                logger.d("Global Leaderboard data error message: " + status.getStatusMessage());
                // Failures post the same unfilled event, so the game always gets a reply and does
                // not wait forever.
                postGlobalScoreEvent(scoreEvent);
            }
        });
    }

    /**
     * Same flow as retrieveMyGlobalHighScore but over the player's social circle, and it posts a
     * SocialLeaderboardScore instead.
     */
    @Override
    public void retrieveMySocialHighScore(String leaderboardId) {
        final SocialLeaderboardScore scoreEvent = new SocialLeaderboardScore();
        PendingResult<Leaderboards.LoadPlayerScoreResult> scoreResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, leaderboardId,
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_SOCIAL);
        scoreResult.setResultCallback(new ResultCallbacks<Leaderboards.LoadPlayerScoreResult>() {

            @Override
            public void onSuccess(@NonNull Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
                if (loadPlayerScoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                    LeaderboardScore score = loadPlayerScoreResult.getScore();
                    if (score != null) {
                        logger.d("Global Leaderboard data retrieved - score: " + score.getRawScore());
                        logger.d("Global Leaderboard data retrieved - rank: " + score.getRank());
                        logger.d("Global Leaderboard data retrieved - display rank: " + score.getDisplayRank());
                        scoreEvent.setScore((int) score.getRawScore());
                        scoreEvent.setRank((int) score.getRank());
                    } else {
                        logger.d("Social Leaderboard data is null, no score!");
                    }
                }
                postSocialScoreEvent(scoreEvent);
            }

            @Override
            public void onFailure(@NonNull Status status) {
                logger.d("Social Leaderboard data error code: " + status.getStatusCode());
                logger.d("Social Leaderboard data error message: " + status.getStatusMessage());
                postSocialScoreEvent(scoreEvent);
            }
        });
    }

    /**
     * Moves the bus post onto the libGDX thread because the result callback runs on the Android
     * side, not on the game thread.
     */
    private void postGlobalScoreEvent(final GlobalLeaderboardScore scoreEvent) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                bus.post(scoreEvent);
            }
        });
    }

    private void postSocialScoreEvent(final SocialLeaderboardScore scoreEvent) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                bus.post(scoreEvent);
            }
        });
    }

    /**
     * Remembers the listener and marks the attempt as user-started, so a failure will show a
     * resolution screen.
     */
    @Override
    public void signIn(SignInListener signInListener) {
        logger.d("signIn()");
        this.signInListener = signInListener;
        signInClicked = true;
        // An already connected client is dropped and reconnected so that onConnected runs again
        // and hands the player to the new listener.
        if (googleApiClient.isConnected()) {
            logger.d("disconnecting!!!");
            googleApiClient.disconnect();
        }
        googleApiClient.connect();
    }

    /**
     * Forgets the sign-in state, including the stored preference, so isSignedInBefore becomes
     * false, and tells the game through ConnectionFailed.
     */
    private void disconnect() {
        logger.d("disconnect called!!!");
        signInClicked = false;
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        preferences.putBoolean(SIGNED_IN_GPGS, false);
        signedInBefore = false;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                bus.post(new ConnectionFailed());
            }
        });
    }

    /**
     * Opens the platform UI for one fixed leaderboard id; like the other UI and achievement calls
     * here, it does nothing while signed out.
     */
    @Override
    public void openLeaderboards() {
        if (isSignedIn()) {
            activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient, "CgkI7cn40N4BEAIQGQ"), RC_LEADERBOARD);
        }
    }

    @Override
    public void openAchievements() {
        if (isSignedIn()) {
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), RC_ACHIEVEMENTS);
        }
    }

    @Override
    public void invitePlayers() {
        if (isSignedIn()) {
            // Minimum and maximum of 1 limit the picker to exactly one opponent, matching the
            // two-player logic in postGameData.
            Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(googleApiClient, 1, 1);
            activity.startActivityForResult(intent, RC_SELECT_PLAYERS);
        }
    }

    @Override
    public void openInvitations() {
        if (isSignedIn()) {
            Intent intent = Games.Invitations.getInvitationInboxIntent(googleApiClient);
            activity.startActivityForResult(intent, RC_INVITATION_INBOX);
        }
    }

    /**
     * Joins the invited room with this object as room, message and status listener; the outcome
     * arrives in onJoinedRoom and then the client waiting room.
     */
    @Override
    public void acceptInvitation(String invitationId) {
        logger.d("Accepting invitation: " + invitationId);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.setInvitationIdToAccept(invitationId)
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
        Games.RealTimeMultiplayer.join(googleApiClient, roomConfigBuilder.build());
    }

    /**
     * Declines on the server and then lets the InvitationManager drop its pending invitation.
     */
    @Override
    public void declineInvitation(String invitationId) {
        Games.RealTimeMultiplayer.declineInvitation(googleApiClient, invitationId);
        invitationManager.consumeInvitation();
    }

    /**
     * Window flags are cleared on the UI thread, and the room is left only when still connected,
     * because leave needs a live client.
     */
    @Override
    public void leaveRoom(String roomId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopKeepingScreenOn();
            }
        });
        if (googleApiClient.isConnected()) {
            Games.RealTimeMultiplayer.leave(googleApiClient, this, roomId);
        }
        // LeaveRoomEvent is posted even when the client is disconnected; onLeftRoom may post
        // another one once the leave completes.
        postLeaveRoomEvent();
    }

    private void postLeaveRoomEvent() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                bus.post(new LeaveRoomEvent());
            }
        });
    }

    /**
     * Unlock is sent without waiting for a result, so a failure is silent.
     */
    @Override
    public void publishAchievement(String achievementId) {
        if (isSignedIn()) {
            Games.Achievements.unlock(googleApiClient, achievementId);
        }
    }

    @Override
    public void incrementAchievementProgress(final String achievementId, final int steps) {
        if (isSignedIn()) {
            Games.Achievements.increment(googleApiClient, achievementId, steps);
        }
    }

    /**
     * Submits right away and posts a SubmittedScore only for STATUS_OK; a failure or any other
     * status is only logged, so the game gets no event.
     */
    @Override
    public void submitScore(final int score, String leaderboardId) {
        if (isSignedIn()) {
            PendingResult<Leaderboards.SubmitScoreResult> submitScoreResultPendingResult = Games.Leaderboards.submitScoreImmediate(googleApiClient, leaderboardId, score);
            submitScoreResultPendingResult.setResultCallback(new ResultCallbacks<Leaderboards.SubmitScoreResult>() {
                @Override
                public void onSuccess(@NonNull Leaderboards.SubmitScoreResult submitScoreResult) {
                    int statusCode = submitScoreResult.getStatus().getStatusCode();
                    // The event carries the raw score read back from the submission data, narrowed
                    // to int.
                    if (statusCode == GamesStatusCodes.STATUS_OK) {
                        logger.d("Score submitted!");
                        final SubmittedScore scoreEvent = new SubmittedScore();
                        ScoreSubmissionData scoreData = submitScoreResult.getScoreData();
                        ScoreSubmissionData.Result scoreResult = scoreData.getScoreResult(0);
                        scoreEvent.setScore((int) scoreResult.rawScore);

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                bus.post(scoreEvent);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(@NonNull Status status) {
                    logger.d("Score submit failed : " + status.getStatusCode() + " - " + status.getStatusMessage());
                }
            });
        }
    }

    /**
     * Loads the picture at the URI, scales it to 90x90, PNG-encodes it and posts the bytes as
     * ProfilePictureData on the bus.
     */
    @Override
    public void getProfilePicture(final Uri profilePictureUri) {
        logger.d("getProfilePicture : " + profilePictureUri);
        // ImageManager must be used on the UI thread; the game calls this from its render thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageManager imageManager = ImageManager.create(activity);
                imageManager.loadImage(new ImageManager.OnImageLoadedListener() {
                    @Override
                    public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
                        // A null drawable, as when the load fails, also fails this instanceof
                        // check, so then only a line is logged and no event is posted.
                        if (drawable instanceof BitmapDrawable) {
                            Bitmap sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
                            logger.d("Bitmap data : " + sourceBitmap.getWidth() + " - " + sourceBitmap.getHeight());

                            // Scaling ignores the source aspect ratio and uses no filtering; a
                            // 96x128 image, for example, is stretched to a 90x90 square.
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, 90, 90, false);
                            logger.d("Scaled Bitmap data : " + scaledBitmap.getWidth() + " - " + scaledBitmap.getHeight());
                            logger.d("Bitmap drawable loaded from disk!!!");
                            // PNG is lossless, so the quality of 100 given to compress has no
                            // effect on the output.
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // TODO I shouldn't use 90,90
                            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            final ProfilePictureData profilePictureData = new ProfilePictureData();
                            profilePictureData.setData(stream.toByteArray());
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    bus.post(profilePictureData);
                                }
                            });
                        } else {
                            logger.d("drawable is not a Bitmap drawable!!!");
                        }
                    }
                }, profilePictureUri);
            }
        });
    }

    /**
     * Produces the same 90x90 PNG bytes but gives them only to the caller's listener instead of
     * posting them on the bus.
     */
    @Override
    public void getProfilePicture(final Uri profilePictureUri, final ProfilePictureListener listener) {
        logger.d("getProfilePicture : " + profilePictureUri);
        // Like the overload above, this one creates and uses ImageManager on the UI thread, then
        // hands the result to the listener on the libGDX thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageManager imageManager = ImageManager.create(activity);
                imageManager.loadImage(new ImageManager.OnImageLoadedListener() {
                    @Override
                    public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
                        if (drawable instanceof BitmapDrawable) {
                            Bitmap sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
                            logger.d("Bitmap data : " + sourceBitmap.getWidth() + " - " + sourceBitmap.getHeight());

                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, 90, 90, false);
                            logger.d("Scaled Bitmap data : " + scaledBitmap.getWidth() + " - " + scaledBitmap.getHeight());
                            logger.d("Bitmap drawable loaded from disk!!!");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // TODO I shouldn't use 90,90
                            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            final ProfilePictureData profilePictureData = new ProfilePictureData();
                            profilePictureData.setData(stream.toByteArray());
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProfilePictureLoaded(profilePictureData);
                                }
                            });
                        } else {
                            logger.d("drawable is not a Bitmap drawable!!!");
                        }
                    }
                }, profilePictureUri);
            }
        });
    }

    /**
     * Sends the message reliably to one receiver in one room; the send callback posts an ACK on
     * success or hands the message to the retry logic.
     */
    @Override
    public void sendRealTimeMessage(MessageInterface message) {
        logger.d("Real time roomId : " + message.getRoomId());
        logger.d("Real time receiverId : " + message.getReceiverId());
        logger.d("sendRealTimeMessage : " + message.toString());
        Games.RealTimeMultiplayer.sendReliableMessage(googleApiClient, new RealTimeMultiplayer.ReliableMessageSentCallback() {
                    @Override
                    public void onRealTimeMessageSent(final int statusCode, int tokenId, String recipientParticipantId) {
                        logger.d("Message send callback : " + statusCode);
                        // The status check runs on the libGDX thread, so the retry counter is read
                        // and changed on one thread only.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // A success resets the shared counter, giving the next failing
                                // message its full two resends again.
                                if (statusCode == GamesStatusCodes.STATUS_OK) {
                                    realTimeMessageRetryCounter = 0;
                                    bus.post(new RealTimeMessageACK());
                                } else {
                                    logger.d("Message sending issue resolved message : " + GamesStatusCodes.getStatusString(statusCode));
                                    retrySendingRealTimeMessage(message);
                                }
                            }
                        });
                    }
                }, message.serialize(), message.getRoomId(),
                message.getReceiverId());
    }

    /**
     * Starts an auto-matched room against one random opponent; the whole setup runs on the UI
     * thread because keepScreenOn changes the activity window.
     */
    @Override
    public void quickPlay() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // quick-start a game with 1 randomly selected opponent
                final int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1;
                // An exclusive bit mask of 0 puts no role limits on whom the player can be matched
                // with.
                Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(MIN_OPPONENTS,
                        MAX_OPPONENTS, 0);
                RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(AndroidGooglePlay.this);
                rtmConfigBuilder.setMessageReceivedListener(AndroidGooglePlay.this);
                rtmConfigBuilder.setRoomStatusUpdateListener(AndroidGooglePlay.this);
                rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
                // The screen stays on from room creation until leaveRoom clears the flag.
                keepScreenOn();
                Games.RealTimeMultiplayer.create(googleApiClient, rtmConfigBuilder.build());
                // The flag makes showWaitingRoom use RC_WAITING_ROOM_QUICK_PLAY even though
                // onRoomCreated asks for RC_WAITING_ROOM_HOST.
                quickPlaySelected = true;
            }
        });
    }

    /**
     * Logs a level-end event named the same way as the level-start events in postGameData and
     * postGameDataForQuickPlay, so starts and ends pair up by name.
     */
    @Override
    public void logLevelCompleted(boolean isQuickPlay) {
        String type = isQuickPlay ? "QuickPlay" : "InvitePlayer";
        Answers.getInstance().logLevelEnd(new LevelEndEvent().putLevelName(type));
    }

    /**
     * Allows two resends before giving up, so three attempts in all.
     */
    private void retrySendingRealTimeMessage(final MessageInterface message) {
        // Trace: the first failure moves the counter 0 to 1 and resends; the second moves it 1 to
        // 2 and resends; the third sees 2 and posts MessageSendingIssue. The counter stays at 2
        // until some send succeeds.
        if (realTimeMessageRetryCounter < 2) {
            realTimeMessageRetryCounter++;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    logger.d("Retrying sending message : " + message);
                    sendRealTimeMessage(message);
                }
            });
        } else {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    logger.d("Posting message sending issue");
                    bus.post(new MessageSendingIssue());
                }
            });
        }
    }

    /**
     * Must be called by the hosting Activity with every result, since every screen opened here
     * reports back only through this method.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        logger.d("onActivityResult() : " + requestCode + " - " + responseCode);
        // Coming back from sign-in resolution clears both flags, so a later failure can start a
        // new resolution.
        if (requestCode == RC_SIGN_IN) {
            logger.d("onActivityResult()");
            signInClicked = false;
            resolvingConnectionFailure = false;
            if (responseCode == Activity.RESULT_OK) {
                // RESULT_OK means the user resolved the problem, so the client tries to connect
                // again and ends in onConnected or onConnectionFailed.
                googleApiClient.connect();
            } else {
                BaseGameUtils.showActivityResultError(activity, requestCode, responseCode, R.string.signin_other_error);
            }
        } else if (requestCode == RC_LEADERBOARD || requestCode == RC_ACHIEVEMENTS) {
            // The leaderboard or achievement screen saw the session expire, so the local state is
            // reset to signed out.
            if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
                disconnect();
            }
        } else if (requestCode == RC_SELECT_PLAYERS) {
            handleSelectPlayersResult(responseCode, intent);
        } else if (requestCode == RC_WAITING_ROOM_HOST) {
            // Each waiting-room result carries the Room as a parcelable extra, and its request
            // code tells handleWaitingRoomResult which role this device plays.
            Room room = intent.getExtras().getParcelable(Multiplayer.EXTRA_ROOM);
            handleWaitingRoomResult(responseCode, RC_WAITING_ROOM_HOST, room);
        } else if (requestCode == RC_WAITING_ROOM_CLIENT) {
            Room room = intent.getExtras().getParcelable(Multiplayer.EXTRA_ROOM);
            handleWaitingRoomResult(responseCode, RC_WAITING_ROOM_CLIENT, room);
        } else if (requestCode == RC_WAITING_ROOM_QUICK_PLAY) {
            Room room = intent.getExtras().getParcelable(Multiplayer.EXTRA_ROOM);
            handleWaitingRoomResult(responseCode, RC_WAITING_ROOM_QUICK_PLAY, room);
        } else if (requestCode == RC_INVITATION_INBOX) {
            // Backing out of the inbox posts LeaveRoomEvent so the game can leave any screen that
            // was waiting for a match.
            if (responseCode != Activity.RESULT_OK) {
                logger.w("*** invitation inbox UI cancelled, " + responseCode);
                postLeaveRoomEvent();
                return;
            }
            logger.d("Invitation inbox UI succeeded.");
            // The chosen invitation is joined at once, as if acceptInvitation had been called by
            // the game.
            Invitation invitation = intent.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);
            // accept invitation
            acceptInvitation(invitation.getInvitationId());
        }

    }

    /**
     * On RESULT_OK the game starts in the role named by the request code; leaving the room or
     * cancelling the dialog both leave the room; any other response posts nothing and changes no
     * state.
     */
    private void handleWaitingRoomResult(int responseCode, int waitingRoomRequestCode, Room room) {
        if (responseCode == Activity.RESULT_OK) {
            // (start game)
            if (waitingRoomRequestCode == RC_WAITING_ROOM_HOST) {
                postGameData(room, currentPlayer, true);
            } else if (waitingRoomRequestCode == RC_WAITING_ROOM_CLIENT) {
                postGameData(room, currentPlayer, false);
            } else if (waitingRoomRequestCode == RC_WAITING_ROOM_QUICK_PLAY) {
                postGameDataForQuickPlay(room, currentPlayer);
            }
        } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
            // player indicated that they want to leave the room
            leaveRoom(room.getRoomId());
        } else if (responseCode == Activity.RESULT_CANCELED) {
            // Dialog was cancelled (user pressed back key, for instance).
            leaveRoom(room.getRoomId());
        }
    }

    /**
     * Finds both participants and picks a host by comparing participant ids, since an auto-matched
     * room has no inviter to serve as host.
     */
    private void postGameDataForQuickPlay(final Room room, final GooglePlayUser currentPlayer) {
        logger.d("postGameDataForQuickPlay");
        Participant opponentParticipant = null;
        Participant myParticipant = null;
        // Own participant is found by display name; every other participant replaces
        // opponentParticipant, so with two players the single other one is chosen.
        for (int i = 0; i < room.getParticipants().size(); i++) {
            Participant currentParticipant = room.getParticipants().get(i);
            if (currentPlayer.getDisplayName().equals(currentParticipant.getDisplayName())) {
                myParticipant = currentParticipant;
            } else {
                opponentParticipant = currentParticipant;
            }
        }
        final GooglePlayUser opponent = new GooglePlayUser()
                .displayName(opponentParticipant.getDisplayName())
                .id(opponentParticipant.getParticipantId())
                .profilePictureUri(opponentParticipant.getIconImageUri());

        // Each device runs the same comparison with the two ids swapped, so the two devices get
        // opposite answers. Example: mine "p_2" against the opponent's "p_1" gives a positive
        // compareTo, so this device hosts and the other does not.
        final boolean host = myParticipant.getParticipantId().compareTo(opponentParticipant.getParticipantId()) > 0;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                logger.d("Opponent : " + opponent.getDisplayName());
                logger.d("Player : " + currentPlayer.getDisplayName());
                logger.d("RoomId : " + room.getRoomId());
                logger.d("Host : " + host);
                // The host is always passed first to GameData, and the final true marks the game
                // as quick play.
                if (host) {
                    bus.post(new GameData(currentPlayer, opponent, room.getRoomId(), true, true));
                } else {
                    bus.post(new GameData(opponent, currentPlayer, room.getRoomId(), false, true));
                }
                Answers.getInstance().logLevelStart(new LevelStartEvent().putLevelName("QuickPlay"));
            }
        });
    }

    /**
     * Posts GameData for an invitation match, with the role already fixed by the caller: the room
     * creator hosts and the joiner does not.
     */
    private void postGameData(final Room room, final GooglePlayUser player, final boolean host) {
        logger.d("Posting game data!!!");
        logger.d("Participants size : " + room.getParticipants().size());
        logger.d("room creator : " + room.getCreatorId());
        logger.d("room : " + room);
        Participant participant;
        for (int i = 0; i < room.getParticipants().size(); i++) {
            participant = room.getParticipants().get(i);
            Player participantPlayer = participant.getPlayer();
            boolean isADifferentPlayer = false;
            // Matches by player id when the participant has a visible Player and falls back to
            // display name when it does not.
            if (participantPlayer != null) {
                if (!participantPlayer.getPlayerId().equals(player.getId())) {
                    isADifferentPlayer = true;
                }
            } else {
                if (!participant.getDisplayName().equals(player.getDisplayName())) {
                    isADifferentPlayer = true;
                }
            }
            // Only the first participant that differs from this player becomes the opponent, and
            // the break stops the search; if none differs, nothing is posted.
            if (isADifferentPlayer) {
                final GooglePlayUser opponent = new GooglePlayUser()
                        .displayName(participant.getDisplayName())
                        .id(participant.getParticipantId())
                        .profilePictureUri(participant.getIconImageUri());
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        logger.d("Opponent : " + opponent.getDisplayName());
                        logger.d("Player : " + player.getDisplayName());
                        logger.d("RoomId : " + room.getRoomId());
                        logger.d("Host : " + host);
                        if (host) {
                            bus.post(new GameData(player, opponent, room.getRoomId(), true, false));
                        } else {
                            bus.post(new GameData(opponent, player, room.getRoomId(), false, false));
                        }
                        Answers.getInstance().logLevelStart(new LevelStartEvent().putLevelName("InvitePlayer"));
                    }
                });
                break;
            }
        }

    }

    /**
     * A cancelled picker posts LeaveRoomEvent; otherwise a room is created with the chosen
     * invitees, and the result arrives in onRoomCreated.
     */
    private void handleSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            logger.d("*** select players UI cancelled, " + response);
            postLeaveRoomEvent();
        } else {
            logger.d("Select players UI succeeded.");
            // get the invitee list
            ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
            logger.d("Invitee count: " + invitees.size());

            // get automatch criteria
            Bundle autoMatchCriteria = null;
            // The picker returns 0 for both counts when no auto-match slots were asked for, and
            // then no auto-match criteria are set on the room.
            int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
            int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
            if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
                autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
                logger.d("Automatch criteria: " + autoMatchCriteria);
            }

            // create the room
            logger.d("Creating room...");
            RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
            rtmConfigBuilder.addPlayersToInvite(invitees);
            rtmConfigBuilder.setMessageReceivedListener(this);
            rtmConfigBuilder.setRoomStatusUpdateListener(this);
            if (autoMatchCriteria != null) {
                rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
            }
            // As in quickPlay, the screen is kept on from room creation until leaveRoom.
            keepScreenOn();
            Games.RealTimeMultiplayer.create(googleApiClient, rtmConfigBuilder.build());
            logger.d("Room created, waiting for it to be ready...");
        }
    }

    /**
     * Must run on the UI thread because it changes the activity window; callers here either run
     * there already or post to it.
     */
    void keepScreenOn() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void stopKeepingScreenOn() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds currentPlayer, gives it to the sign-in listener, stores the signed-in flag, and
     * accepts any invitation passed in the connection hint.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        logger.d("onConnected(): connected to Google APIs");
        String displayName;

        Player player = Games.Players.getCurrentPlayer(googleApiClient);
        if (player == null) {
            logger.d("mGamesClient.getCurrentPlayer() is NULL!");
            displayName = "???";
        } else {
            displayName = player.getDisplayName();
            currentPlayer = new GooglePlayUser()
                    .displayName(displayName)
                    .id(player.getPlayerId())
                    .profilePictureUri(player.getIconImageUri());

            // The invitation listener is registered only after an explicit signIn; a connection
            // made in any other way gets no live invitation callbacks.
            if (signInListener != null) {
                signInListener.onSignInSuccess(currentPlayer);
                Answers.getInstance().
                        logLogin(new LoginEvent()
                        .putMethod("GooglePlay")
                        .putSuccess(true)
                        .putCustomAttribute("player", currentPlayer.toString()));
                Games.Invitations.registerInvitationListener(googleApiClient, this);
            }
        }
        // Saved even when the current player could not be read, so the next launch still counts as
        // signed in before.
        preferences.putBoolean(SIGNED_IN_GPGS, true);
        signedInBefore = true;
        signInClicked = false;
        logger.d("Welcome : " + displayName);
        // When the app was opened from an invitation notification, the hint bundle holds that
        // invitation and it is joined without asking again.
        if (bundle != null) {
            Invitation invitation = bundle.getParcelable(Multiplayer.EXTRA_INVITATION);
            if (invitation != null && invitation.getInvitationId() != null) {
                logger.d("onConnected: connection hint has a room invite!");
                acceptInvitation(invitation.getInvitationId());
            }
        }
    }

    /**
     * Reconnects right away; the result comes back through onConnected or onConnectionFailed.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        logger.d("onConnectionSuspended()");
        googleApiClient.connect();
    }

    /**
     * Shows a resolution screen only for a user-started attempt or the first automatic one, and
     * posts ConnectionFailed unless a resolution is already running.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        logger.d("onConnectionFailed(): attempting to resolve");
        // Returns without posting, so one pending resolution does not produce repeated
        // ConnectionFailed events.
        if (resolvingConnectionFailure) {
            logger.d("onConnectionFailed(): already resolving");
            return;
        }
        // After the first automatic attempt, later failures that the user did not start only post
        // ConnectionFailed and open no screen.
        if (signInClicked || autoStartSignInFlow) {
            autoStartSignInFlow = false;
            signInClicked = false;
            resolvingConnectionFailure = true;

            // A false return means no resolution screen was started, so the guard is cleared right
            // away instead of waiting for onActivityResult.
            if (!BaseGameUtils.resolveConnectionFailure(activity, googleApiClient, connectionResult,
                    RC_SIGN_IN, activity.getString(R.string.signin_other_error))) {
                resolvingConnectionFailure = false;
            }
        }
        // The game hears about the failure even while a resolution screen has just been opened, so
        // it can show a signed-out state meanwhile.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                bus.post(new ConnectionFailed());
            }
        });
    }

    @Override
    public boolean isSignedInBefore() {
        return signedInBefore;
    }

    /**
     * The room creator's callback: an error clears the quick-play flag and posts LeaveRoomEvent,
     * and success opens the waiting room as host.
     */
    @Override
    public void onRoomCreated(int statusCode, Room room) {
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            logger.e("*** Error: onRoomCreated, status " + statusCode);
            quickPlaySelected = false;
            postLeaveRoomEvent();
        } else {
            showWaitingRoom(room, RC_WAITING_ROOM_HOST);
        }
    }

    /**
     * requestCode is the request code the waiting room result comes back with, unless quick play
     * overrides it.
     */
    private void showWaitingRoom(Room room, int requestCode) {
        // Clearing quickPlaySelected after use keeps a later invitation room from being routed as
        // quick play.
        logger.d("Show waiting room!!!");
        // Integer.MAX_VALUE as the minimum participant count makes the waiting room wait for every
        // participant instead of starting early.
        Intent waitingRoomIntent = Games.RealTimeMultiplayer.getWaitingRoomIntent(googleApiClient, room,
                Integer.MAX_VALUE);
        if (quickPlaySelected) {
            activity.startActivityForResult(waitingRoomIntent, RC_WAITING_ROOM_QUICK_PLAY);
        } else {
            activity.startActivityForResult(waitingRoomIntent, requestCode);
        }
        quickPlaySelected = false;
    }

    /**
     * The joiner's callback: an error posts LeaveRoomEvent, and success opens the waiting room as
     * client.
     */
    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            logger.e("*** Error: onRoomConnected, status " + statusCode);
            postLeaveRoomEvent();
        } else {
            showWaitingRoom(room, RC_WAITING_ROOM_CLIENT);
        }
    }

    /**
     * Fires when a leave requested through leaveRoom completes, so the game may see a second
     * LeaveRoomEvent.
     */
    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        logger.d("onLeftRoom : " + statusCode);
        logger.d("onLeftRoom room : " + roomId);
        postLeaveRoomEvent();
    }

    /**
     * Only logs; the game starts from the waiting-room result in handleWaitingRoomResult, not from
     * this callback.
     */
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        logger.d("onRoomConnected : " + statusCode);
        logger.d("onRoomConnected room : " + room);
        logger.d("Room id : " + room.getRoomId());
        logger.d("Room participants : " + room.getParticipants().size());
        for (int i = 0; i < room.getParticipants().size(); i++) {
            logger.d("Participants[" + i + "] : " + room.getParticipants().get(i).getDisplayName());
            logger.d("Participants[" + i + "] : " + room.getParticipants().get(i).getPlayer());
        }
        logger.d("onRoomConnected :over ");
    }

    /**
     * Wraps the payload, its reliability flag and the sender id in a NetworkMessage and posts it
     * on the game thread.
     */
    @Override
    public void onRealTimeMessageReceived(final RealTimeMessage realTimeMessage) {
        logger.d("onRealTimeMessageReceived from : " + realTimeMessage.getSenderParticipantId());
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                bus.post(new NetworkMessage(realTimeMessage.getMessageData(), realTimeMessage.isReliable(), realTimeMessage.getSenderParticipantId()));
            }
        });
    }

    /**
     * This and the other room status callbacks below only log, apart from onPeersDisconnected,
     * which tells the game.
     */
    @Override
    public void onRoomConnecting(Room room) {
        logger.d("onRoomConnecting room : " + room);
        logger.d("Room id : " + room.getRoomId());
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        logger.d("onRoomAutoMatching room : " + room);
        logger.d("Room id : " + room.getRoomId());
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
        logger.d("onRoomAutoMatching room : " + room);
        logger.d("Room id : " + room.getRoomId());
        logList(participantIds);
    }

    /**
     * Logs each participant id on its own line; an empty list logs nothing.
     */
    private void logList(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            logger.d("item : " + list.get(i));
        }
    }

    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        logger.d("onPeerDeclined room : " + room);
        logger.d("Room id : " + room.getRoomId());
        logList(participantIds);
    }

    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
        logger.d("onPeerJoined room : " + room);
        logger.d("Room id : " + room.getRoomId());
        logList(participantIds);
    }

    @Override
    public void onPeerLeft(Room room, List<String> participantIds) {
        logger.d("onPeerLeft room : " + room);
        logger.d("Room id : " + room.getRoomId());
        logList(participantIds);
    }

    @Override
    public void onConnectedToRoom(Room room) {
        logger.d("onConnectedToRoom room : " + room);
        logger.d("Room id : " + room.getRoomId());
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        logger.d("onDisconnectedFromRoom room : " + room);
        logger.d("Room id : " + room.getRoomId());
    }

    @Override
    public void onPeersConnected(Room room, List<String> participantIds) {
        logger.d("onPeersConnected room : " + room);
        logger.d("Room id : " + room.getRoomId());
        logList(participantIds);
    }

    /**
     * Any peer disconnect is reported as one PeersDisconnected event with no ids, so the game
     * cannot tell which peer dropped.
     */
    @Override
    public void onPeersDisconnected(Room room, List<String> participantIds) {
        logger.d("onPeersDisconnected room : " + room);
        logger.d("Room id : " + room.getRoomId());
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                bus.post(new PeersDisconnected());
            }
        });
        logList(participantIds);
    }

    @Override
    public void onP2PConnected(String participantId) {
        logger.d("onP2PConnected : " + participantId);
    }

    @Override
    public void onP2PDisconnected(String participantId) {
        logger.d("onP2PDisconnected : " + participantId);
    }

    /**
     * Turns a live invitation into a GameInvitation and hands it to the InvitationManager on the
     * game thread.
     */
    @Override
    public void onInvitationReceived(Invitation invitation) {
        String invitationId = invitation.getInvitationId();
        logger.d("onInvitationReceived invitationId : " + invitationId);
        logger.d("onInvitationReceived inviter: " + invitation.getInviter().getDisplayName());
        Participant inviter = invitation.getInviter();
        // The inviter id is null when the invitation exposes no Player for the inviter; the
        // display name and icon come from the participant itself.
        final GooglePlayUser inviterUser = new GooglePlayUser()
                .id(inviter.getPlayer() != null ? inviter.getPlayer().getPlayerId() : null)
                .displayName(inviter.getDisplayName())
                .profilePictureUri(inviter.getIconImageUri());
        final GameInvitation gameInvitation = new GameInvitation(inviterUser, invitationId);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                invitationManager.onNewInvitation(gameInvitation);
            }
        });
    }

    /**
     * Only logs, so an invitation withdrawn by the inviter stays in the InvitationManager until it
     * is consumed some other way.
     */
    @Override
    public void onInvitationRemoved(String invitationId) {
        logger.d("onInvitationRemoved : " + invitationId);
    }
}
