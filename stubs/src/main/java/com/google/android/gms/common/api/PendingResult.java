// Stand-in for the Google Play services base SDK (not served by any registry): a result that is
// already known, handed to its callbacks through the main Looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallbacks<? super R> callbacks) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result.getStatus().isSuccess()) {
                callbacks.onSuccess(result);
            } else {
                callbacks.onFailure(result.getStatus());
            }
        });
    }
}
