/*
 * Reuses one alert dialog per holder: a null dlg causes a new dialog to be built from the context,
 * a non-null one is kept, and either way the message is set and the dialog shown. Callers keep the
 * returned holder and pass it back in to reuse the same dialog.
 */
package com.zy.android.qm.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class MessageDialog {
	private AlertDialog dialog;
	
	//显示消息(提示消息类型)
	public static MessageDialog showMessage(MessageDialog dlg, Context ctx, String message) {
		if (dlg == null) {
			dlg = new MessageDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setIcon(0).setTitle("提示").setMessage(message).setPositiveButton("确定", null);
			dlg.dialog = builder.create();
		}
		dlg.refreshMessage(message);
		return dlg;
	}

	//显示一个对话框
	public static MessageDialog showConfirm(MessageDialog dlg, Context ctx, String title, String message, 
			String positive, String negative, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
		// For a non-null dlg, the title, button labels and listeners of this call are ignored and
		// only the message changes.
		if (dlg == null) {
			dlg = new MessageDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setTitle(title).setMessage(message).setPositiveButton(positive, posListener).
				setNegativeButton(negative, negListener);
			dlg.dialog = builder.create();
		}
		dlg.refreshMessage(message);
		return dlg;
	}

	//刷新消息
	private void refreshMessage(String message) {
		if (dialog != null) {
			dialog.setMessage(message);
			dialog.show();
		}
	}

}
