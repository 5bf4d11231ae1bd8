/*
 * Stand-in for the MSA OAID device-ID SDK (outside code, not served). Off a supported phone the SDK
 * answers 1008612 (device not supported) and never calls the listener back; so does this one.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
