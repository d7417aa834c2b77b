// Stand-in for the Play games sample helper library BaseGameUtils (not served by any registry):
// there is no sign-in screen to resolve a failure with and no dialog to show.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {

    private BaseGameUtils() {
    }

    /**
     * Starts no resolution.
     *
     * @return false: no resolution was started
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
            int requestCode, String fallbackErrorMessage) {
        return false;
    }

    /**
     * Shows nothing.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
    }
}
