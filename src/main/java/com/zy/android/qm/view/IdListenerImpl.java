/*
 * The id is stored in MyApplication's static field before markInitDone runs; the application field
 * is not read.
 */
package com.zy.android.qm.view;

/** 保存取得的OAID并标记初始化完成 */
final class IdListenerImpl implements IdListener {
    final MyApplication application;

    IdListenerImpl(MyApplication application) {
        this.application = application;
    }

    public final void onIdReady(String oaid) {
        MyApplication.oaid = oaid;
        MyApplication.markInitDone();
    }
}
