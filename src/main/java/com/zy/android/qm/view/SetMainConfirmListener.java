package com.zy.android.qm.view;

import android.view.View;

//设置界面确定按钮的处理
final class SetMainConfirmListener implements View.OnClickListener {
    private final SetMain setMain;
    final QiMen qiMen;

    SetMainConfirmListener(QiMen owner, SetMain set) {
        qiMen = owner;
        setMain = set;
    }

    //确定返回的处理
    @Override
    public final void onClick(View v) {
        setMain.saveOptions();
        // The options go into the static QiMen.qmOption, so every QiMen instance shares them.
        QiMen.qmOption = setMain.options;
        //更新参数
        qiMen.loadModelParam();
        // loadModelParam has already run with the old methodType and panType. Later matches win,
        // so yinPan outranks zhiRun, which outranks chaiBu. With no flag set, methodType keeps its
        // old value.
        if (QiMen.qmOption.chaiBu > 0)
        {
            // 拆补
            qiMen.methodType = 0;
        }
        if (QiMen.qmOption.zhiRun > 0)
        {
            // 置闰
            qiMen.methodType = 1;
        }
        if (QiMen.qmOption.yinPan > 0)
        {
            // 阴盘
            qiMen.methodType = 3;
        }
        // The same last-wins rule holds for panType, e.g. flyPan and xfmzPan both set gives 3.
        if (QiMen.qmOption.kuoRang > 0)
        {
            //括囊
            qiMen.panType = 10;
        }
        if (QiMen.qmOption.zhuanPan > 0)
        {
            //转盘
            qiMen.panType = 0;
        }
        if (QiMen.qmOption.flyPan > 0)
        {
            //飞盘
            qiMen.panType = 1;
        }
        if (QiMen.qmOption.xfmzPan > 0)
        {
            //星飞门转
            qiMen.panType = 3;
        }
        if (QiMen.qmOption.bfgPan > 0)
        {
            // bfgPan, which saveOptions always resets to 0
            qiMen.panType = 4;
        }
        qiMen.showMainLayout();
        //隐藏设置对话框界面
        setMain.dismiss();

    }
}
