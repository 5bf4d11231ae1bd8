/*
 * Stand-in for the MSA OAID device-ID SDK (outside code, not served): nothing to load off-device.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    public static void InitEntry(Context context) {
    }
}
