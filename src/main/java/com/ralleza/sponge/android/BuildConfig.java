package com.ralleza.sponge.android;

public final class BuildConfig {

    public final static boolean DEBUG = true;

}
