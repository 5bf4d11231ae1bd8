/*
 * LinearLayout subclass whose protected constructor passes a null Context.
 */
package com.zy.android.qm.view;

import android.widget.LinearLayout;

public final class QiMenFrameLayout extends LinearLayout {

    protected QiMenFrameLayout() {
        super(null);
    }
}
