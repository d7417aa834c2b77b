/*
 * Implements the game-service interface without any network. Sign-in succeeds at once, scores are
 * echoed back as events on an Otto bus, and the remaining operations do nothing. initialize must
 * supply the bus before any score is submitted or retrieved, because those methods post to it.
 */
package com.ixletia.mobile.core.gpgs;

import android.net.Uri;

import com.ixletia.mobile.core.gpgs.event.GlobalLeaderboardScore;
import com.ixletia.mobile.core.gpgs.event.SocialLeaderboardScore;
import com.ixletia.mobile.core.gpgs.model.GooglePlayUser;
import com.ixletia.mobile.core.gpgs.network.MessageInterface;
import com.squareup.otto.Bus;

/**
 * Desktop stub of the Google Play game services
 */
public class DesktopGooglePlay implements GooglePlayGameServiceInterface {

    private int score = 0;
    /**
     * Becomes true on the first signIn and is never reset.
     */
    private boolean isSignedIn = false;
    private Bus bus;

    public void initialize(Bus bus) {
        this.bus = bus;
    }

    @Override
    public boolean isSignedIn() {
        return isSignedIn;
    }

    @Override
    public void retrieveMyGlobalHighScore(String leaderboardId) {
        GlobalLeaderboardScore scoreEvent = new GlobalLeaderboardScore();
        bus.post(scoreEvent);
    }

    @Override
    public void retrieveMySocialHighScore(String leaderboardId) {
        SocialLeaderboardScore scoreEvent = new SocialLeaderboardScore();
        scoreEvent.setScore(score);
        // The rank is always 11, whatever the score.
        scoreEvent.setRank(11);
        bus.post(scoreEvent);
    }

    /**
     * Calls onSignInSuccess synchronously, before signIn returns, with a new GooglePlayUser;
     * onSignInFailed is never called.
     */
    @Override
    public void signIn(SignInListener signInListener) {
        isSignedIn = true;
        GooglePlayUser user = new GooglePlayUser();
        signInListener.onSignInSuccess(user);

    }

    @Override
    public boolean isSignedInBefore() {
        return false;
    }

    @Override
    public void openLeaderboards() {

    }

    @Override
    public void openAchievements() {

    }

    @Override
    public void invitePlayers() {

    }

    @Override
    public void openInvitations() {

    }

    @Override
    public void acceptInvitation(String invitationId) {

    }

    @Override
    public void declineInvitation(String invitationId) {

    }

    @Override
    public void leaveRoom(String roomId) {

    }

    @Override
    public void publishAchievement(String achievementId) {

    }

    @Override
    public void incrementAchievementProgress(String achievementId, int steps) {

    }

    /**
     * Stores the score and immediately posts it back as a social leaderboard event, so subscribers
     * see the value just submitted; leaderboardId is not used.
     */
    @Override
    public void submitScore(int score, String leaderboardId) {
        this.score = score;
        retrieveMySocialHighScore(leaderboardId);
    }

    @Override
    public void getProfilePicture(Uri uri) {

    }

    @Override
    public void getProfilePicture(Uri uri, ProfilePictureListener myProfilePictureListener) {

    }

    @Override
    public void sendRealTimeMessage(MessageInterface message) {

    }

    @Override
    public void quickPlay() {

    }

    @Override
    public void logLevelCompleted(boolean isQuickPlay) {

    }
}
