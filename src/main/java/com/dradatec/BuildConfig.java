package com.dradatec;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
