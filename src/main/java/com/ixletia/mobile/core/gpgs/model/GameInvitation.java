/*
 * Pairs the player who sent an invitation with the invitation id; both are set in the constructor
 * and only read afterwards.
 */
package com.ixletia.mobile.core.gpgs.model;

public class GameInvitation {
    private GooglePlayUser inviter;
    private String invitationId;

    public GameInvitation(GooglePlayUser inviter, String invitationId) {
        this.inviter = inviter;
        this.invitationId = invitationId;
    }

    public GooglePlayUser getInviter() {
        return inviter;
    }

    public String getInvitationId() {
        return invitationId;
    }
}
