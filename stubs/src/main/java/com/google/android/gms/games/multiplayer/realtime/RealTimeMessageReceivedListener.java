// Stand-in for the Google Play games services SDK (not served by any registry): receives the
// messages peers send to this client's participant.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {

    void onRealTimeMessageReceived(RealTimeMessage message);
}
