// Stand-in for the Google Play games services SDK (not served by any registry): status codes
// of the in-process games service.
package com.google.android.gms.games;

public final class GamesStatusCodes {

    public static final int STATUS_OK = 0;
    /**
     * The client is not connected.
     */
    public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 1;
    /**
     * The invitation is unknown, or was already accepted, declined or withdrawn.
     */
    public static final int STATUS_INVALID_INVITATION = 2;
    /**
     * The client is not a participant of the room.
     */
    public static final int STATUS_REAL_TIME_ROOM_NOT_JOINED = 3;
    /**
     * The recipient is not a connected peer in the room.
     */
    public static final int STATUS_REAL_TIME_MESSAGE_SEND_FAILED = 4;

    private GamesStatusCodes() {
    }

    public static String getStatusString(int statusCode) {
        switch (statusCode) {
            case STATUS_OK:
                return "STATUS_OK";
            case STATUS_CLIENT_RECONNECT_REQUIRED:
                return "STATUS_CLIENT_RECONNECT_REQUIRED";
            case STATUS_INVALID_INVITATION:
                return "STATUS_INVALID_INVITATION";
            case STATUS_REAL_TIME_ROOM_NOT_JOINED:
                return "STATUS_REAL_TIME_ROOM_NOT_JOINED";
            case STATUS_REAL_TIME_MESSAGE_SEND_FAILED:
                return "STATUS_REAL_TIME_MESSAGE_SEND_FAILED";
            default:
                return "unknown status " + statusCode;
        }
    }
}
