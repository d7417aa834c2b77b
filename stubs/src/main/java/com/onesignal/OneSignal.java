// Stand-in for the OneSignal push notification SDK (not served by any registry): initialization
// takes the calls and does nothing.
package com.onesignal;

import android.content.Context;

public final class OneSignal {

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public void init() {
        }
    }
}
