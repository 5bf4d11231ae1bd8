/*
 * Builds the top bar of seven tabs that choose the chart method stored in PersonInfo.qgType. The
 * constructor inflates titleframe into itself, wires every tab to one QiMenTabListener, clears the
 * marker icons, hides the yuNi and jk tabs, and highlights the tab for qgType. Like
 * QiMenRightTabs, it keeps activity, bundle and param in package-visible fields, and launch starts
 * an activity and finishes the caller.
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
 * 奇门遁甲的顶部功能条
 *
 */
public final class QiMenTitleBar extends LinearLayout {

    private Context          context;

    private int              selectedIndex      = -1;

    private TextView         cbTab;
    private TextView         zrTab;
    private TextView         msTab;
    private TextView         wfnTab;
    private TextView         sxTab;
    private TextView         yuNiTab;
    private TextView         jkTab;
    private TextView         bar2Tab;

    private Handler          handler;

    Activity                 activity;

    Bundle bundle = null;
    
    /**
     * Read only by the constructor's switch below.
     */
    private int tabIndex = 0;//默认选择的是拆补排卦的奇门
    
  //定义头部tab的点击事件处理对象
    private View.OnClickListener tabClickListener = new QiMenTabListener(this);

    /**
     * @param context
     * @param qp
     */
    public QiMenTitleBar(Context context, PersonInfo qp) {
        super(context);
        //获取参数中选择的排盘类型
        this.param = qp;
        // qp must not be null; as in QiMenRightTabs, the later-declared param initializer has
        // already run, so this value is kept.
        this.tabIndex = this.param.qgType;
        this.context = context;

        // attachToRoot is true, so the seven tabs become children of this view and findViewById
        // below finds them.
        LayoutInflater.from(context).inflate(R.layout.titleframe, this, true);

        cbTab = findViewById(R.id.tvCb);
        cbTab.setOnClickListener(tabClickListener);
        zrTab = findViewById(R.id.tvZr);
        zrTab.setOnClickListener(tabClickListener);
        msTab = findViewById(R.id.tvMs);
        msTab.setOnClickListener(tabClickListener);
        wfnTab = findViewById(R.id.tvWfn);
        wfnTab.setOnClickListener(tabClickListener);
        yuNiTab  = findViewById(R.id.tvYuNi);
        yuNiTab.setOnClickListener(tabClickListener);
        sxTab  = findViewById(R.id.tvSx);
        sxTab.setOnClickListener(tabClickListener);
        jkTab = findViewById(R.id.tvJk);
        jkTab.setOnClickListener(tabClickListener);
        bar2Tab = findViewById(R.id.tvBar2);

        cbTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        zrTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        msTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        wfnTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        sxTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0) ;
        jkTab.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0) ;
        // GONE removes both tabs from the layout, yet they keep their click listener and can still
        // be chosen by the switch.
        yuNiTab.setVisibility(View.GONE);//隐藏这块的界面
        jkTab.setVisibility(View.GONE);//隐藏即刻
        // qgType picks the tab: 0 cb, 1 zr, 2 ms, 3 wfn, 4 yuNi, 5 sx, 6 jk. SxQmStartListener
        // sets 5, so sxTab is marked. Values 4 and 6 mark a hidden tab, so no visible tab looks
        // selected.
        switch (this.tabIndex) {
            case 0:
                cbTab.setTextColor(0xffb75607);
                cbTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            case 1:
                zrTab.setTextColor(0xffb75607);
                zrTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            case 2:
                msTab.setTextColor(0xffb75607);
                msTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            case 3:
                wfnTab.setTextColor(0xffb75607);
                wfnTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            case 4:
            	yuNiTab.setTextColor(0xffb75607);
            	yuNiTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
            case 5:
            	sxTab.setTextColor(0xffb75607) ;
            	sxTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0) ;
                break ;
            case 6:
            	jkTab.setTextColor(0xffb75607) ;
            	jkTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0) ;
                break ;
            // Unlike the sidebar, an unknown qgType such as 7 or -1 falls back to marking cbTab.
            default:
                cbTab.setTextColor(0xffb75607);
                cbTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_title_on, 0, 0, 0);
                break;
        }
    }

    /**
     * 通用Activity启动器，启动后关闭当前Activity
     *
     */
    public static void launch(Activity activity, Class activityClass, Bundle bundle) {
        // Same launcher as QiMenRightTabs.launch: the finished caller drops off the back stack.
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
