/*
 * Side menu view listing the chart modes. It is built from a PersonInfo, inflates the leftframe
 * layout, attaches one shared LeftMenuClickListener to each mode entry and highlights the entry
 * whose mode equals the params' pdType. The click listener reads qmParams and hostActivity
 * directly, so setHostActivity must be called before the first tap. launchQiMen is the shared way
 * to move to a new chart: it starts the target activity with the bundle and then finishes the
 * caller.
 */
package com.zy.android.qm.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.android.qm.R;
import com.zy.android.qm.model.PersonInfo;

public final class LeftMenuView
        extends LinearLayout {
    /**
     * This object is shared with the click listener, which changes pdType on it before each
     * launch.
     */
    PersonInfo qmParams;
    Activity hostActivity;
    /**
     * The click listener rebuilds this bundle for every launch; it stays null until the first one.
     */
    Bundle launchBundle = null;
    private Context context;
    private TextView fpText;
    private TextView zpText;
    private TextView bpText;
    private TextView xfMzText;
    private TextView bar2Text;
    private TextView krText;
    private Handler handler;
    private int currentMode = 1;
    private int pendingMode = -1;
    private View.OnClickListener clickListener = new LeftMenuClickListener(this);

    public LeftMenuView(Context hostContext, PersonInfo qmParams) {
        super(hostContext);
        this.qmParams = qmParams;
        currentMode = this.qmParams.pdType;
        context = hostContext;
        LayoutInflater.from(hostContext).inflate(R.layout.leftframe, this, true);
        fpText = findViewById(R.id.tvFp);
        fpText.setOnClickListener(clickListener);
        zpText = findViewById(R.id.tvZp);
        zpText.setOnClickListener(clickListener);
        xfMzText = findViewById(R.id.tvXfMz);
        xfMzText.setOnClickListener(clickListener);
        bpText = findViewById(R.id.tvBp);
        bpText.setOnClickListener(clickListener);
        bar2Text = findViewById(R.id.tvBar2);
        krText = findViewById(R.id.tvKr);
        krText.setOnClickListener(clickListener);
        // Every icon is cleared first, so afterwards at most one entry carries the on-marker.
        fpText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        zpText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        xfMzText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        bpText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        krText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // highlight the entry of the current mode
        switch (currentMode) {
            // Each number matches the pdType the click listener sets for that entry. Any value
            // other than 0, 1, 2, 3 or 10 leaves every entry plain.
            case 0:
                zpText.setTextColor(0xffb75607);
                zpText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            case 1:
                fpText.setTextColor(0xffb75607);
                fpText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            case 2:
                bpText.setTextColor(0xffb75607);
                bpText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            case 3:
                xfMzText.setTextColor(0xffb75607);
                xfMzText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            case 10:
                krText.setTextColor(0xffb75607);
                krText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * The caller is finished right after startActivity, so the new screen replaces it instead of
     * stacking on top of it.
     */
    public static void launchQiMen(Activity activity, Class activityClass, Bundle bundle) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }

    public final void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    public final void setHandler(Handler messageHandler) {
        handler = messageHandler;
    }

}
