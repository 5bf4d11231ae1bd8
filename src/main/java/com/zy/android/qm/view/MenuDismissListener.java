/*
 * Menu-item click handler that only dismisses the menu dialog; the owning QiMen is kept, but this
 * click does not touch it.
 */
package com.zy.android.qm.view;

import android.view.View;

final class MenuDismissListener implements View.OnClickListener {
    final QiMen owner;
    private final SetMain menuDialog;

    MenuDismissListener(QiMen owner, SetMain menuDialog) {
        this.owner = owner;
        this.menuDialog = menuDialog;
    }

    public final void onClick(View view) {
        this.menuDialog.dismiss();
    }
}
