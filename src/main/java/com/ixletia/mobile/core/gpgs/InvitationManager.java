/*
 * Shows game invitations one at a time by posting them on an Otto bus. While IDLE, a new
 * invitation is posted at once and the state becomes WAITING; while WAITING, later invitations are
 * queued in arrival order. consumeInvitation marks the current one handled and posts the next
 * queued invitation, if any, which sets WAITING again.
 */
package com.ixletia.mobile.core.gpgs;

import com.ixletia.mobile.core.gpgs.model.GameInvitation;
import com.ixletia.mobile.core.lib.gaming.Logger;
import com.squareup.otto.Bus;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Manages game invitation events
 */
public class InvitationManager {

    private Bus bus;
    private Logger log;
    private State state = State.IDLE;
    /**
     * Invitations leave the queue in arrival order.
     */
    private Queue<GameInvitation> invitationQueue;


    public InvitationManager(Bus bus, Logger log) {
        this.bus = bus;
        this.log = log;
        invitationQueue = new LinkedList<>();
    }

    public void onNewInvitation(GameInvitation newInvitation) {
        log.d("InvitationManager : onNewInvitation");
        if (state == State.IDLE) {
            postInvitation(newInvitation);
        } else {
            invitationQueue.add(newInvitation);
        }
    }

    /**
     * With nothing queued this simply leaves the manager IDLE, so the next invitation is posted
     * immediately.
     */
    public void consumeInvitation() {
        log.d("InvitationManager : consumeInvitation");

        state = State.IDLE;
        if (invitationQueue.size() > 0) {
            GameInvitation invitation = invitationQueue.poll();
            if(invitation != null){
                postInvitation(invitation);
            }
        }
    }

    private void postInvitation(GameInvitation invitation) {
        log.d("InvitationManager : postInvitation");

        bus.post(invitation);
        state = State.WAITING;
    }

    public static enum State {
        IDLE, WAITING
    }

}
