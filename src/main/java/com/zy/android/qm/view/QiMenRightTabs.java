/*
 * Builds the right sidebar that chooses between the four chart families by PersonInfo.sjRjFlag (0
 * to 3). The constructor inflates rightframe into itself, wires the sj, rj, yj and nj tabs to one
 * RightTabClickListener, and marks the tab matching the flag. A click is handled entirely by that
 * listener, which rewrites param.sjRjFlag and calls launch with the activity field, so setActivity
 * must run before the user can tap a tab.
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

/**
 * 奇门遁甲的右侧边栏
 * 
 */
public final class QiMenRightTabs extends LinearLayout {

    private Context          context;

    private int              selectedIndex      = -1;

    private TextView         sjTab;
    private TextView         rjTab;
    private TextView         yjTab;
    private TextView         njTab;
    private TextView         bar2Tab;

    private Handler          handler;

    Activity                 activity;
    
    Bundle bundle = null;
    
    /**
     * Read only by the constructor's switch; later clicks change param.sjRjFlag instead.
     */
    private int tabIndex = 0;//默认选择的是时家盘
    
  //定义右边的每个tab的点击事件处理对象
  	private View.OnClickListener tabClickListener = new RightTabClickListener(this);

    /**
     * @param context
     * @param qp
     */
    public QiMenRightTabs(Context context, PersonInfo qp) {
        super(context);
        //获取参数中选择的奇门类型(时家/日家/月家/年家)
        this.param = qp;
        // qp must not be null. The param field's null initializer runs before this body even
        // though it is declared at the end of the class, so the value set here stays.
        this.tabIndex = this.param.sjRjFlag;
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.rightframe, this, true);

        sjTab = findViewById(R.id.tvSj);
        sjTab.setOnClickListener(tabClickListener);
        rjTab = findViewById(R.id.tvRj);
        rjTab.setOnClickListener(this.tabClickListener);
        yjTab  = findViewById(R.id.tvYj);
        yjTab.setOnClickListener(tabClickListener);
        njTab = findViewById(R.id.tvNj);
        njTab.setOnClickListener(tabClickListener);
        bar2Tab = findViewById(R.id.tvBar2);

        sjTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rjTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        yjTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        njTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Only one tab gets the highlight colour and marker icon, e.g. a flag of 2 marks yjTab;
        // any value outside 0 to 3 leaves all four plain.
        switch (this.tabIndex) {
            case 0:
                sjTab.setTextColor(0xffb75607);
                sjTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            case 1:
                rjTab.setTextColor(0xffb75607);
                rjTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            case 2:
            	yjTab.setTextColor(0xffb75607);
                yjTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            case 3:
            	njTab.setTextColor(0xffb75607);
                njTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 通用Activity启动器，启动后关闭当前Activity
     * 
     */
    public static void launch(Activity activity, Class activityClass, Bundle bundle) {
        // Copies bundle into the Intent's extras, starts the target, then finishes the caller so
        // Back does not return to it.
        Intent intent = new Intent(activity, activityClass);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }
    
    

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }
    
    //存储奇门头部索要传输的对象
    PersonInfo param = null;
}
