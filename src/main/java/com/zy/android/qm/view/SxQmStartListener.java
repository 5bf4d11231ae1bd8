package com.zy.android.qm.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zy.android.qm.model.PersonInfo;

/**
 * 按所选参数打开奇门盘
 *
 */
final class SxQmStartListener implements View.OnClickListener {
    final SxQmInfo sxQmInfo;

    SxQmStartListener(SxQmInfo s) {
        sxQmInfo = s;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        //每次进入的时候，都用缺省参数去加载，以便重置
        PersonInfo pi = new PersonInfo();
        // qgType 5 is the case that highlights sxTab in QiMenTitleBar, and sjRjFlag 0 highlights
        // sjTab in QiMenRightTabs.
        pi.pdType = 0;
        pi.qgType = 5;
        pi.sjRjFlag = 0;
        pi.sdJuNum = sxQmInfo.juIndex;
        pi.dateInfo.year = sxQmInfo.birthYear;
        pi.dateInfo.month = sxQmInfo.birthMonth;
        pi.dateInfo.day = sxQmInfo.birthDay;
        pi.hwS = sxQmInfo.mountainIndex; //由选择的山向来得到
        pi.hwX = sxQmInfo.facingIndex;
        // Throws NumberFormatException unless the text is a plain integer. QiMen charts the
        // "sxqmparam" values as they are, and SxQmInfo stays open.
        pi.lYear = Integer.parseInt(sxQmInfo.zpYearText.getText().toString());
        bundle.putSerializable("sxqmparam", pi);
        Intent intent = new Intent(sxQmInfo, QiMen.class);
        intent.putExtras(bundle);
        sxQmInfo.startActivity(intent);
    }
}
