/*
 * Fills the title bar of an AbsActivity by looking up fixed view ids and setting text, visibility
 * and backgrounds. setTextView shows a view and sets its text, silently skipping ids that are
 * absent. The left and right buttons are looked up and cached only by setLeftButton and
 * setRightButton, so those must run before the matching click-listener setters.
 */
package com.zy.android.qm.view;

import android.view.View;
import android.widget.TextView;

import com.zy.android.qm.R;

/**
 * 标题栏辅助类
 * 
 */
public final class TitleBarHelper {

    /**
     * Null until setLeftButton finds btn_title_left.
     */
    private TextView         leftButton;

    private TextView         rightButton;

    final AbsActivity          activity;

    public TitleBarHelper(AbsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 设置上面显示TextView值
     * 
     */
    private void setTextView(int controlID, String text) {
        TextView control = this.activity.findViewById(controlID);
        // A missing id is skipped instead of throwing, so a layout without this view simply
        // ignores the call.
        if (control != null) {
            control.setVisibility(View.VISIBLE);
            control.setText(text);
        }
    }
    
    /**
     * 
     * 对左侧按钮进行事件设置
     * 
     * @param clickListener
     *            点击事件处理对象
     * 
     */
    public final void setLeftClickListener(View.OnClickListener clickListener) {
        // Without an earlier setLeftButton the listener is dropped without notice.
        if (this.leftButton != null) {
            this.leftButton.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置导航的标题
     * 
     */
    public final void setTitle(String title) {
        setTextView(R.id.txt_tab_title, title);
    }

    /**
     * 设置左侧按钮
     * 
     */
    public final void setLeftButton(String text, int resourceID) {
        setTextView(R.id.btn_title_left, text);
        // Looked up again after setTextView so later listener calls reuse this reference.
        this.leftButton = this.activity.findViewById(R.id.btn_title_left);
        if (this.leftButton != null) {
            this.leftButton.setBackgroundResource(resourceID);
        }
    }

    /**
     * 
     * 对右侧按钮进行事件设置
     * 
     * @param clickListener
     *            点击事件处理对象
     * 
     */
    public final void setRightClickListener(View.OnClickListener clickListener) {
        // Does nothing unless setRightButton ran first and found btn_title_right.
        if (this.rightButton != null) {
            this.rightButton.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置右侧按钮
     * 
     */
    public final void setRightButton(String text) {
        setRightButton(text, R.drawable.btn_title);
    }

    public final void setRightButton(String text, int resourceID) {
        setTextView(R.id.btn_title_right, text);
        this.rightButton = this.activity.findViewById(R.id.btn_title_right);
        if (this.rightButton != null) {
            this.rightButton.setBackgroundResource(resourceID);
        }
    }
    
    public final void setCenterButton(String text) {
        setTextView(R.id.btn_title_center, text);
        // The centre button is not cached, so this class offers no click listener for it.
        TextView centerButton = this.activity.findViewById(R.id.btn_title_center);
        if (centerButton != null) {
            centerButton.setBackgroundResource(R.drawable.btn_title);
        }
    }
}
