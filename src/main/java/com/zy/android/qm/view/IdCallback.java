/*
 * isSupport is ignored: a non-null supplier's OAID is passed on, and a null supplier leaves the
 * listener uncalled.
 */
package com.zy.android.qm.view;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.IdSupplier;

/** SDK回调：把OAID交给IdListener */
final class IdCallback implements IIdentifierListener {
    final IdListener listener;

    IdCallback(IdListener listener) {
        this.listener = listener;
    }

    public final void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier != null) {
            listener.onIdReady(supplier.getOAID());
        }
    }
}
