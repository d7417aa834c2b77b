// Stand-in for the Google Play games services SDK (not served by any registry): who is signed in
// on a client.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {

    /**
     * The player the client connected with (see GoogleApiClient.setSignedInPlayer), null while
     * it is not connected.
     */
    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.getPlayer();
    }
}
