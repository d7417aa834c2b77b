// Stand-in for the Google Play services base SDK (not served by any registry): receives a
// PendingResult, in onSuccess when its status is a success and in onFailure otherwise.
package com.google.android.gms.common.api;

public abstract class ResultCallbacks<R extends Result> {

    public abstract void onSuccess(R result);

    public abstract void onFailure(Status status);
}
