/*
 * Holds one multiplayer match: host and client players, the room id, whether this side hosts, and
 * whether it is a quick-play game. Values are set only in the constructor; there are no setters.
 */
package com.ixletia.mobile.core.gpgs.model;

public class GameData {
    private GooglePlayUser hostPlayer;
    private GooglePlayUser clientPlayer;
    private String roomId;
    private boolean hostingGame;
    private boolean quickPlay;

    /**
     * Argument order is host, client, room id, hosting flag, quick-play flag; the two booleans are
     * adjacent, so swapping them still compiles.
     */
    public GameData(GooglePlayUser hostPlayer, GooglePlayUser clientPlayer, String roomId, boolean hostingGame, boolean quickPlay) {
        this.hostPlayer = hostPlayer;
        this.clientPlayer = clientPlayer;
        this.roomId = roomId;
        this.hostingGame = hostingGame;
        this.quickPlay = quickPlay;
    }

    public GooglePlayUser getHostPlayer() {
        return hostPlayer;
    }

    public GooglePlayUser getClientPlayer() {
        return clientPlayer;
    }

    public String getRoomId() {
        return roomId;
    }

    public boolean isHostingGame() {
        return hostingGame;
    }

    public boolean isQuickPlay() {
        return quickPlay;
    }
}
