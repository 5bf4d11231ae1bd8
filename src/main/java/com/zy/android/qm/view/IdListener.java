/*
 * Implemented by IdListenerImpl; IdCallback calls onIdReady with the OAID.
 */
package com.zy.android.qm.view;

/** 接收OAID的回调 */
interface IdListener {
    void onIdReady(String oaid);
}
