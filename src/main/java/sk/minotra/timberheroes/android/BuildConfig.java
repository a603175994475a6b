package sk.minotra.timberheroes.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
