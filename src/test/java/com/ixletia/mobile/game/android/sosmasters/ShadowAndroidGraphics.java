package com.ixletia.mobile.game.android.sosmasters;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's GL surface: Robolectric has no EGL, so the GL 2.0 probe answers yes and the wait for
 * a last GL frame on destroy is skipped.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void destroy() {
    }
}
