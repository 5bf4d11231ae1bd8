/*
 * Splash screen: onCreate shows the loading layout and posts a LoadingTask to run 200 ms later on
 * the main thread. openMainScreen logs an analytics event, starts QiMen and finishes the splash. A
 * Flurry session opens in onStart and closes in onStop.
 */
package com.zy.android.qm.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.flurry.android.FlurryAgent;
import com.zy.android.qm.R;

/** 启动加载界面，延时后进入奇门主界面 */
public class Loading extends AbsActivity {
	private final int LOADING_DISPLAY_TIME = 200;

	/** 进入奇门主界面 */
	static void openMainScreen(Loading loading) {
		FlurryAgent.logEvent("[奇门主界面]");
		loading.startActivity(new Intent(loading, QiMen.class));
		loading.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		new Handler().postDelayed( new LoadingTask(this), LOADING_DISPLAY_TIME);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
