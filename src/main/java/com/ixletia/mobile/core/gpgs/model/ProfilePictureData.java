/*
 * Holds picture bytes that start as null; isValid reports whether bytes are currently set, so
 * callers check it before using getData.
 */
package com.ixletia.mobile.core.gpgs.model;

public class ProfilePictureData {
    private byte[] profilePictureData;

    public ProfilePictureData() {
        profilePictureData = null;
    }

    public byte[] getData() {
        return profilePictureData;
    }

    public void setData(byte[] profilePictureData) {
        this.profilePictureData = profilePictureData;
    }
    public boolean isValid(){
        return profilePictureData != null;
    }
}
