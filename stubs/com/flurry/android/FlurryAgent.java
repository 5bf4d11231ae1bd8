/*
 * Stand-in for the Flurry analytics SDK (an outside service, not rebuilt here).
 * Only the members the app calls; nothing is recorded or sent.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventId) {
    }
}
