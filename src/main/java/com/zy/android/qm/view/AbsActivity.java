/*
 * Base activity for the app's screens. onCreate restores the two shared model objects from saved
 * state, builds a title bar helper and registers with the activity tracker; onSaveInstanceState
 * writes the models back. The title-bar setters forward to that helper, so subclasses may call
 * them only after super.onCreate has run. onStart and onStop open and close an analytics session,
 * and onDestroy unregisters from the tracker.
 */
package com.zy.android.qm.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.zy.android.qm.model.ExtraParams;
import com.zy.android.qm.model.ProfessInfo;
import com.zy.android.qm.util.ActivityTracker;

/**
 * View组件的抽象组件：包含一个标题栏
 */
public class AbsActivity extends Activity
{
    protected TitleBarHelper titleBar;
    /**
     * Self-reference set in onCreate; subclasses pass it as the Context when they build dialogs.
     */
    public AbsActivity activity;

    public final void setLeftButtonListener(View.OnClickListener listener)
    {
        titleBar.setLeftClickListener(listener);
    }

    public final void setTitleText(String titleText)
    {
        titleBar.setTitle(titleText);
    }

    public final void setLeftButton(String buttonText, int buttonImageResId)
    {
        titleBar.setLeftButton(buttonText, buttonImageResId);
    }

    public final void setRightButtonListener(View.OnClickListener listener)
    {
        titleBar.setRightClickListener(listener);
    }

    public final void setRightButton(String buttonText)
    {
        titleBar.setRightButton(buttonText);
    }

    public final void setRightButton(String buttonText, int buttonImageResId)
    {
        titleBar.setRightButton(buttonText, buttonImageResId);
    }

    public final void setSubtitle(String subtitleText)
    {
        titleBar.setCenterButton(subtitleText);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs on every creation; on a first launch savedInstanceState is null, and both restore
        // methods receive that null.
        ExtraParams.restoreFromBundle(savedInstanceState);
        ProfessInfo.restoreFromBundle(savedInstanceState);
        activity=this;
        titleBar = new TitleBarHelper(this);
        ActivityTracker.addActivity(this);
    }

    @Override
	protected void onDestroy()
    {
        super.onDestroy();
		ActivityTracker.removeActivity(this);
    }

    @Override
	protected void onPause()
    {
        super.onPause();
    }

    @Override
	protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        ExtraParams.saveToBundle(bundle);
        ProfessInfo.saveToBundle(bundle);
    }

    @Override
	protected void onStart()
    {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
	protected void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
