/*
 * Describes a Google Play player by id, display name and profile picture Uri, filled through
 * chained setters that each return this, as in new GooglePlayUser().id(a).displayName(b).
 */
package com.ixletia.mobile.core.gpgs.model;

import android.net.Uri;

public class GooglePlayUser {
    private String id;
    private String displayName;
    private Uri profilePictureUri;

    public GooglePlayUser id(String id) {
        this.id = id;
        return this;
    }

    public GooglePlayUser displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public GooglePlayUser profilePictureUri(Uri uri) {
        profilePictureUri = uri;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }

    /**
     * Leaves out the picture Uri; fields never set print as null.
     */
    @Override
    public String toString() {
        return "GooglePlayUser{" +
                "id='" + id + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
