/*
 * Keeps its WnlMain but only defers to the base Handler, which is bound to the Looper of the
 * creating thread.
 */
package com.zy.android.qm.view;

import android.os.Handler;
import android.os.Message;

/**
 * Adds no message handling of its own, so every message gets Handler's default.
 */
final class PageHandler extends Handler {
    final WnlMain owner;

    PageHandler(WnlMain wnlMain) {
        owner = wnlMain;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
