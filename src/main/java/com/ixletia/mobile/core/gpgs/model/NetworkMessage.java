/*
 * Wraps a raw message payload with its sender id and a flag for whether it was sent reliably.
 */
package com.ixletia.mobile.core.gpgs.model;

public class NetworkMessage {
    private byte[] messageData;
    private boolean reliable;
    private String senderId;

    public NetworkMessage(byte[] messageData, boolean reliable, String senderId) {
        this.messageData = messageData;
        this.reliable = reliable;
        this.senderId = senderId;
    }

    public byte[] getMessageData() {
        return messageData;
    }

    public boolean isReliable() {
        return reliable;
    }

    public String getSenderId() {
        return senderId;
    }

    /**
     * The first byte is the type tag, such as MessageInterface.MOVE_MESSAGE written by
     * MoveMessage.serialize; an empty array throws ArrayIndexOutOfBoundsException.
     */
    public int getMessageType() {
        return messageData[0];
    }
}
