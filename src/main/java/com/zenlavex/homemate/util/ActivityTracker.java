package com.zenlavex.homemate.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps activities of a flow under a tag, so the flow can find them later.
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private final Map<String, Activity> activities = new HashMap<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void addActivity(String tag, Activity activity) {
        activities.put(tag, activity);
    }

    public Activity getActivity(String tag) {
        return activities.get(tag);
    }
}
