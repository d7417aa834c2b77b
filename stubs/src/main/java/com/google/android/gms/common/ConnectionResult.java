// Stand-in for the Google Play services base SDK (not served by any registry): why a connection
// attempt of GoogleApiClient failed.
package com.google.android.gms.common;

public final class ConnectionResult {

    /**
     * No player is signed in, so the client cannot connect.
     */
    public static final int SIGN_IN_REQUIRED = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + '}';
    }
}
