package belsaria.sender.uzbekistan;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
