/*
 * Stand-in for the Flurry analytics SDK (an outside service, not rebuilt here).
 * Only the members the app calls; events are kept in memory and sent nowhere.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
    static final List<String> events = new ArrayList<String>();

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventId) {
        events.add(eventId);
    }
}
