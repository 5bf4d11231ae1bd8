package com.zy.android.qm.util;

import android.content.DialogInterface;
import android.widget.ListView;

final class ResetSelectionListener implements DialogInterface.OnClickListener
{
    final ChoiceDialog owner;
    ResetSelectionListener(ChoiceDialog choiceDialog)
    {
        this.owner = choiceDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // On cancel, re-checks the committed item in the list so the dialog shows it when opened
        // again, and selectedIndex falls back to it.
        if (owner.selectedIndex != owner.initialIndex)
        {
            ListView listView = owner.dialog.getListView();
            listView.setItemChecked(owner.initialIndex, true);
            listView.setSelection(owner.initialIndex);
            owner.selectedIndex = owner.initialIndex;
        }
    }
}
