// Stand-in for Facebook's AppEventsLogger: logEvent logs each event and keeps it in memory for tests.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static final List<Pair<String, Bundle>> EVENTS = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Events go no further than this list and logcat, whereas the SDK queues them for upload to
     * its servers.
     */
    public void logEvent(String eventName, Bundle parameters) {
        Bundle copy = parameters == null ? null : new Bundle(parameters);
        synchronized (EVENTS) {
            EVENTS.add(Pair.create(eventName, copy));
        }
        Log.i(TAG, "logEvent " + eventName + " " + copy);
    }

    /** Test hook: the events logged so far (name, params), oldest first. */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Test hook: forgets the logged events. */
    public static void clearLoggedEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
