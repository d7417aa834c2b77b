// Stand-in for the Google Play games services SDK (not served by any registry): told of
// invitations sent to the signed-in player, and of their withdrawal.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {

    void onInvitationReceived(Invitation invitation);

    void onInvitationRemoved(String invitationId);
}
