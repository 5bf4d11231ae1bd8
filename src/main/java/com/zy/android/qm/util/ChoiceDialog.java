/*
 * Wraps a single-choice alert dialog and tracks two indices: selectedIndex follows each tap on a
 * row, while initialIndex is the committed choice. getSelectedItem commits the current tap, and
 * the cancel button's listener checks initialIndex again. Callers pass this instance's
 * positive-button events through isOwnDialog to tell it apart from other dialogs.
 */
package com.zy.android.qm.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 封装了单选对话框的逻辑：点击“确定”按钮以及取消后回到初始选择
 */
public final class ChoiceDialog implements DialogInterface.OnClickListener
{
    AlertDialog dialog;
    private String[] items;
    private Context context;
    /**
     * If value matches no item, both indices keep their prior values, 0 for a new instance, and
     * that row is shown checked.
     */
    int initialIndex = 0;
    int selectedIndex = 0;
   
    //得到对话框
    public final AlertDialog getDialog()
    {
        return dialog;
    }
   
    //设置数据项单选事件，显示对话框
    public final ChoiceDialog show(Context ctx, String title, int listItemsId, String value,  DialogInterface.OnClickListener listener)
    {
        return show(ctx, title, value, ctx.getResources().getStringArray(listItemsId), listener);
    }

    //以字符串数组为数据项，显示对话框
    public final ChoiceDialog show(Context ctx, String title, String value, String[] items, DialogInterface.OnClickListener listener)
    {
        this.items = items;
    	this.context = ctx;
        // Stops at the first equal entry, so with duplicate labels the earliest one is
        // preselected; a null entry in items makes equals throw here.
        for (int i = 0, n = items.length; i < n; i++)
        {
            if (items[i].equals(value))
            {
                initialIndex = i;
                selectedIndex = i;
                break;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setSingleChoiceItems(items, selectedIndex, this).
        	setPositiveButton("确定", listener).
        	setNegativeButton("取消", new ResetSelectionListener(this));
        dialog = builder.create();
        dialog.show();
        return this;
    }
    
    //判断指定dialog是否是本类的dialog
    public final boolean isOwnDialog(DialogInterface compareDialog)
    {
        return dialog != null && dialog == compareDialog;
    }
    
    //得到选择项的值
    public final String getSelectedItem()
    {
        // Reading the item also commits it, so a later cancel restores this row instead of the
        // previous choice.
        initialIndex = selectedIndex;
        return items[selectedIndex];
    }
    
    //得到选择项的索引
    public final int getSelectedIndex()
    {
        return selectedIndex;
    }

	@Override
	public final void onClick(DialogInterface dialogInterface, int index) {
		selectedIndex = index;
	}
}
