/*
 * Declares the game-service operations the core code calls: sign-in, leaderboards, achievements,
 * invitations and rooms, real-time messages, profile pictures and level logging. Core code can
 * therefore run against any implementation, such as DesktopGooglePlay.
 */
package com.ixletia.mobile.core.gpgs;

import android.net.Uri;

import com.ixletia.mobile.core.gpgs.model.GooglePlayUser;
import com.ixletia.mobile.core.gpgs.model.ProfilePictureData;
import com.ixletia.mobile.core.gpgs.network.MessageInterface;

public interface GooglePlayGameServiceInterface {
    boolean isSignedIn();

    void retrieveMyGlobalHighScore(String leaderboardId);

    void retrieveMySocialHighScore(String leaderboardId);

    void signIn(SignInListener signInListener);

    boolean isSignedInBefore();

    void openLeaderboards();

    void openAchievements();

    void invitePlayers();

    void openInvitations();

    void acceptInvitation(String invitationId);

    void declineInvitation(String invitationId);

    void leaveRoom(String roomId);

    /**
     * Unlocks the achievement outright, whereas incrementAchievementProgress adds steps
     * toward it.
     */
    void publishAchievement(String achievementId);

    void incrementAchievementProgress(String achievementId, int steps);

    void submitScore(int score, String leaderboardId);

    void getProfilePicture(Uri uri);

    void getProfilePicture(Uri uri, ProfilePictureListener myProfilePictureListener);

    void sendRealTimeMessage(MessageInterface message);

    void quickPlay();

    void logLevelCompleted(boolean isQuickPlay);



    /**
     * Callback for the getProfilePicture overload that takes a listener.
     */
    public static interface ProfilePictureListener{
        void onProfilePictureLoaded(ProfilePictureData profilePictureModel);
    }

    /**
     * DesktopGooglePlay calls onSignInSuccess before signIn returns.
     */
    public static interface SignInListener{
        void onSignInSuccess(GooglePlayUser googlePlayUser);

        void onSignInFailed();
    }
}
