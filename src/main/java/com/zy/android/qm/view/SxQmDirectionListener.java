/*
 * Opens the Direction activity tagged with DirectionType.SX_QM and finishes SxQmInfo, so that
 * screen leaves the back stack.
 */
package com.zy.android.qm.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zy.android.qm.util.DirectionType;

/**
 * 跳转到方位选择界面
 *
 */
final class SxQmDirectionListener implements View.OnClickListener {
    final SxQmInfo sxQmInfo;

    SxQmDirectionListener(SxQmInfo s) {
        sxQmInfo = s;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        // The tag is the only extra; no current selection from SxQmInfo is passed.
        bundle.putInt("DIRECTION_TAG", DirectionType.SX_QM);
        Intent intent = new Intent(sxQmInfo, Direction.class);
        intent.putExtras(bundle);
        sxQmInfo.startActivity(intent);
        sxQmInfo.finish();
    }
}
