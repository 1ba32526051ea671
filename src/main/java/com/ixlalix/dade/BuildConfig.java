package com.ixlalix.dade;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
