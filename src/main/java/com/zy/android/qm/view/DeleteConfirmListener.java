/*
 * Keeps the list and the chosen row's RowHolder until the answer; any button it is set on deletes,
 * since which is not checked.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

/**
 * 确定 of the delete question: deletes the row's record.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final QmRecordList list;
    final RowHolder rowHolder;

    DeleteConfirmListener(QmRecordList list, RowHolder rowHolder) {
        this.list = list;
        this.rowHolder = rowHolder;
    }

    public final void onClick(DialogInterface dialog, int which) {
        list.deleteRecord(rowHolder);
    }
}
