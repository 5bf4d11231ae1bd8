/*
 * Menu-item click handler that first dismisses the menu dialog and then opens the About screen
 * from the owning QiMen activity.
 */
package com.zy.android.qm.view;

import android.content.Intent;
import android.view.View;

final class AboutMenuListener implements View.OnClickListener {
    final QiMen owner;
    private final SetMain menuDialog;

    AboutMenuListener(QiMen owner, SetMain menuDialog) {
        this.owner = owner;
        this.menuDialog = menuDialog;
    }

    public final void onClick(View view) {
        menuDialog.dismiss();
        owner.startActivity(new Intent(owner, About.class));
    }
}
