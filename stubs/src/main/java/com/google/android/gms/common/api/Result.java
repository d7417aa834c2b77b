// Stand-in for the Google Play services base SDK (not served by any registry): the outcome of a
// PendingResult.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
