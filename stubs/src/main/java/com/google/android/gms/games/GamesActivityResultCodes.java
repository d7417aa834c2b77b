// Stand-in for the Google Play games services SDK (not served by any registry): result codes the
// games screens (leaderboard, achievements, waiting room) return besides RESULT_OK/CANCELED.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {

    public static final int RESULT_RECONNECT_REQUIRED = 10001;
    public static final int RESULT_LEFT_ROOM = 10002;

    private GamesActivityResultCodes() {
    }
}
