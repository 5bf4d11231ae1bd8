/*
 * One listener serves every row's option button; the tapped view v is captured by the inner
 * listener and passed unchanged to whichever QmRecordList action is chosen.
 */
package com.zy.android.qm.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The option button of a QmRecordList row: offers 查看排盘, 编辑 and 删除 for that row's record.
 */
final class OptionClickListener implements View.OnClickListener {
    final QmRecordList list;

    OptionClickListener(QmRecordList list) {
        this.list = list;
    }

    public final void onClick(final View v) {
        // list serves as the dialog's Context.
        new AlertDialog.Builder(list).setItems(new String[] { "查看排盘", "编辑", "删除" },
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item position: 0 and 1 as listed, and anything else (2, 删除)
                        // goes to confirmDelete.
                        if (which == 0) {
                            QmRecordList.openRecord(list, v);
                        } else if (which == 1) {
                            QmRecordList.editRecord(list, v);
                        } else {
                            QmRecordList.confirmDelete(list, v);
                        }
                    }
                }).show();
    }
}
