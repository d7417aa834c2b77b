/*
 * Round-trips a move message through its byte form and NetworkMessage, checking that the message
 * type, the character and both coordinates come back unchanged.
 */
package com.ixletia.mobile.core.gpgs.network;

import com.ixletia.mobile.core.gpgs.model.NetworkMessage;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class MoveMessageTest {

    @Test
    public void moveComesOutOfTheNetworkBytesAsItWentIn() {
        byte[] bytes = new MoveMessage("client-id", "room", "O", 8, 2).serialize();
        // The true flag and the sender id are not checked here; only the type and the payload are.
        NetworkMessage received = new NetworkMessage(bytes, true, "host-id");
        MoveMessage move = MoveMessage.deserialize(received.getMessageData());
        assertEquals(MessageInterface.MOVE_MESSAGE, received.getMessageType());
        assertEquals(Arrays.asList("O", 8, 2), Arrays.asList(move.getCharacter(), move.getX(), move.getY()));
    }
}
