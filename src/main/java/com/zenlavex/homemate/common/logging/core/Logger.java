/*
 * Gives every caller one shared logger that sends debug and warning lines to Log.d and Log.w under
 * the tag "HomeMate".
 */
package com.zenlavex.homemate.common.logging.core;

import android.util.Log;

/**
 * Writes the app's log lines to android.util.Log.
 */
public class Logger {
    private static final Logger DEFAULT = new Logger("HomeMate");
    private final String tag;

    /**
     * Private, so DEFAULT is the only instance and every line carries the same tag.
     */
    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getDefault() {
        return DEFAULT;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
