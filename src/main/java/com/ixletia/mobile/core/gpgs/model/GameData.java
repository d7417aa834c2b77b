package com.ixletia.mobile.core.gpgs.model;

public class GameData {
    private GooglePlayUser hostPlayer;
    private GooglePlayUser clientPlayer;
    private String roomId;
    private boolean hostingGame;
    private boolean quickPlay;

    public GameData(GooglePlayUser host, GooglePlayUser player, String roomId, boolean hostingGame, boolean quickPlay) {
        hostPlayer = host;
        clientPlayer = player;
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
