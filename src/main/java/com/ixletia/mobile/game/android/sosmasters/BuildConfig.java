package com.ixletia.mobile.game.android.sosmasters;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
