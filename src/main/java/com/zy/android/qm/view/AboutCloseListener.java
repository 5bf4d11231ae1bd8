/*
 * Click listener that closes the About screen by finishing that activity when its view is tapped.
 */
package com.zy.android.qm.view;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener {
    final About about;

    AboutCloseListener(About about) {
        this.about = about;
    }

    public final void onClick(View v) {
        this.about.finish();
    }
}
