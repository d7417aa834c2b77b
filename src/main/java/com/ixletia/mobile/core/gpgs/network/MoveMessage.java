/*
 * Encodes one move, a character placed at x and y, as a four-byte payload addressed to a receiver
 * in a room, and decodes it back. serialize writes the type tag, the character's first byte, and x
 * and y as one byte each. deserialize reads bytes 1 to 3 and leaves receiver and room null. equals
 * and hashCode use only character, x and y, so a decoded message equals the one that was sent.
 */
package com.ixletia.mobile.core.gpgs.network;

public class MoveMessage implements MessageInterface {

    private String receiverId;
    private String roomId;
    private String character;
    private int x;
    private int y;

    public MoveMessage(String receiverId, String roomId, String character, int x, int y) {
        this.receiverId = receiverId;
        this.roomId = roomId;
        this.character = character;
        this.x = x;
        this.y = y;
    }

    /**
     * Used by deserialize, which fills the fields directly.
     */
    public MoveMessage() {

    }

    public static MoveMessage deserialize(byte[] messageData) {
        MoveMessage message = new MoveMessage();
        // The signed byte is cast to a char, so the character round-trips only when it encodes to
        // a single byte from 0 to 127.
        message.character = String.valueOf((char) messageData[1]);
        // Bytes are signed, so coordinates round-trip only from -128 to 127; 200 comes back as
        // -56.
        message.x = messageData[2];
        message.y = messageData[3];
        return message;
    }

    @Override
    public byte[] serialize() {
        byte[] data = new byte[4];
        data[0] = MessageInterface.MOVE_MESSAGE;
        // Keeps only the first byte in the platform default encoding; a null character throws
        // NullPointerException.
        data[1] = character.getBytes()[0];
        data[2] = (byte) x;
        data[3] = (byte) y;
        return data;
    }

    @Override
    public String getReceiverId() {
        return receiverId;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String toString() {
        return "MoveMessage{" +
                "character='" + character + '\'' +
                ", x=" + x +
                ", y=" + y +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MoveMessage that = (MoveMessage) o;

        if (x != that.x) return false;
        if (y != that.y) return false;
        // Null-safe comparison: two null characters count as equal.
        return !(character != null ? !character.equals(that.character) : that.character != null);

    }

    @Override
    public int hashCode() {
        int result = character != null ? character.hashCode() : 0;
        result = 31 * result + x;
        result = 31 * result + y;
        return result;
    }

    public String getCharacter() {
        return character;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
