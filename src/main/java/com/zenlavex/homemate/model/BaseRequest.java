package com.zenlavex.homemate.model;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/**
 * A request to the server: its work runs off the main thread and its result is handed to the main
 * thread, unless stopRequests stopped it in between.
 */
public abstract class BaseRequest {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Bumped by stopRequests; a result is handed on only if it is unchanged. Main thread only. */
    private int generation;

    /**
     * Runs work on a new thread, then on the main thread the Runnable it returns.
     */
    protected void request(final Supplier<Runnable> work) {
        final int started = generation;
        new Thread(() -> {
            final Runnable result = work.get();
            MAIN_HANDLER.post(() -> {
                if (started == generation) {
                    result.run();
                }
            });
        }).start();
    }

    /**
     * Drops the results of those requests that are still running. Null entries are skipped.
     */
    public static void stopRequests(BaseRequest... requests) {
        for (BaseRequest request : requests) {
            if (request != null) {
                request.generation++;
            }
        }
    }
}
