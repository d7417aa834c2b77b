/*
 * Contract for messages sent as bytes to a receiver in a room; MOVE_MESSAGE is the first-byte type
 * tag.
 */
package com.ixletia.mobile.core.gpgs.network;

public interface MessageInterface {

    public static final int MOVE_MESSAGE = 1 ;

    byte[] serialize();
    String getReceiverId();
    String getRoomId();
}
