package com.zy.android.qm.view;

import android.content.DialogInterface;
import android.util.Log;

/**
 * 山向奇门选择对话框的取消按钮处理
 *
 */
final class SxQmPickerCancelListener implements DialogInterface.OnClickListener {
    final SxQmPickerDialog owner;

    SxQmPickerCancelListener(SxQmPickerDialog sxQmPickerDialog) {
        owner = sxQmPickerDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        // Logs juIndex, which changes only in show or readJu, not on wheel movement.
        Log.v("cancel", "mCurrentJu:" + owner.juIndex);
    }
}
