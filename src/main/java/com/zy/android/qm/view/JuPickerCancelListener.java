package com.zy.android.qm.view;

import android.content.DialogInterface;
import android.util.Log;

/**
 * 局数选择对话框的取消按钮处理
 *
 */
final class JuPickerCancelListener implements DialogInterface.OnClickListener {
    final JuPickerDialog owner;

    JuPickerCancelListener(JuPickerDialog juPickerDialog) {
        owner = juPickerDialog;
    }

    /**
     * Only logs currentJu, which holds whatever show or readJu last stored.
     */
    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        Log.v("cancel", "mCurrentJu:" + owner.currentJu);
    }
}
