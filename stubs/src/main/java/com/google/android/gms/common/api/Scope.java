// Stand-in for the Google Play services base SDK (not served by any registry): names an access
// scope a GoogleApiClient asks for.
package com.google.android.gms.common.api;

public final class Scope {

    private final String name;

    public Scope(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
