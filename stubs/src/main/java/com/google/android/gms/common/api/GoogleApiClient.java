// Stand-in for the Google Play services base SDK (not served by any registry): an in-process
// client. connect() signs in the player set with setSignedInPlayer and answers the callbacks
// through the main Looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private static Player signedInPlayer;
    private static ConnectionResult nextFailure;
    private static Bundle nextConnectionHint;

    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connecting;
    private boolean connected;
    private Player player;

    private GoogleApiClient(Builder builder) {
        connectionCallbacks = new ArrayList<>(builder.connectionCallbacks);
        failedListeners = new ArrayList<>(builder.failedListeners);
    }

    /**
     * Test knob: the player signed in on the device, taken by each later connect(). With none
     * (null, the start), connect() fails with ConnectionResult.SIGN_IN_REQUIRED.
     */
    public static void setSignedInPlayer(Player player) {
        signedInPlayer = player;
    }

    /**
     * Test knob: the next connect() of any client fails with this result.
     */
    public static void failNextConnect(ConnectionResult result) {
        nextFailure = result;
    }

    /**
     * Test knob: the bundle the next successful connect() hands to onConnected (null otherwise).
     */
    public static void setNextConnectionHint(Bundle hint) {
        nextConnectionHint = hint;
    }

    /**
     * Does nothing while connected or connecting. Otherwise onConnected or onConnectionFailed
     * follows through the main Looper, unless disconnect() comes first.
     */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        final Player player = signedInPlayer;
        final ConnectionResult failure = nextFailure != null ? nextFailure
                : player == null ? new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED) : null;
        final Bundle hint = failure == null ? nextConnectionHint : null;
        nextFailure = null;
        if (failure == null) {
            nextConnectionHint = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            if (failure != null) {
                for (OnConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(failure);
                }
            } else {
                this.player = player;
                connected = true;
                for (ConnectionCallbacks callbacks : connectionCallbacks) {
                    callbacks.onConnected(hint);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
        player = null;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The player signed in on this client, null while not connected. The games stand-in reads
     * it; it is not part of the SDK surface the app uses.
     */
    public Player getPlayer() {
        return player;
    }

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
