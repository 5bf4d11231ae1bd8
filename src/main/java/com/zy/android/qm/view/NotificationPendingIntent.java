/*
 * Shows an upgrade confirmation dialog built from the intent's "hint" text, with no content view
 * of its own. The OK button hands the "downUrl" extra to DownloadConfirmListener, and cancel goes
 * to CancelDialogListener.
 */
package com.zy.android.qm.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.zy.android.qm.R;
import com.zy.android.qm.util.MessageDialog;

public class NotificationPendingIntent extends Activity{
	private MessageDialog dialog;
	NotificationPendingIntent activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String msg = getIntent().getStringExtra("hint");
		String downUrl = getIntent().getStringExtra("downUrl");
		
		dialog = MessageDialog.showConfirm(dialog,
				activity,
				getResources().getString(R.string.upgrade_title), msg, 
				getResources().getString(R.string.nd_ok), 
				getResources().getString(R.string.nd_cancel),
				new DownloadConfirmListener(activity, downUrl), 
				new CancelDialogListener(activity));
	}
}
