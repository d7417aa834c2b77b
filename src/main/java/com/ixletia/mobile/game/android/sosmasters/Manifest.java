/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.ixletia.mobile.game.android.sosmasters;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ixletia.mobile.game.android.sosmasters.permission.C2D_MESSAGE";
    }
}
