/*
 * Shows a modal picker with one wheel of 18 ju names and reports the chosen index back to the
 * caller. show inflates the juwheel layout, fills the wheel through JuWheelAdapter, and builds an
 * AlertDialog whose OK button runs the caller's listener and whose cancel button runs
 * JuPickerCancelListener. The wheel is not tracked while it turns, so the choice is known only
 * when readJu is called after show; isOwnDialog matches the dialog from the latest show by
 * identity.
 */
package com.zy.android.qm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.zy.android.qm.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public final class JuPickerDialog implements OnWheelChangedListener {

    private Context context;

    private AlertDialog dialog;


    private WheelView juWheel;

    //当前选择的局数
    int currentJu;

    public final JuPickerDialog show(Context c, String hint,
                                      DialogInterface.OnClickListener yesButtonListener) {
        context = c;

        View v = LayoutInflater.from(context).inflate(R.layout.juwheel, null);
        juWheel = v.findViewById(R.id.wheel_ju);
        //取得一个局的名字的数组，一共18个局
        String[] juList = {"阳一局", "阳二局", "阳三局", "阳四局", "阳五局", "阳六局", "阳七局", "阳八局", "阳九局", "阴一局", "阴二局", "阴三局", "阴四局", "阴五局", "阴六局", "阴七局", "阴八局", "阴九局"};

        // Indices 0 to 8 are the yang ju and 9 to 17 the yin ju, e.g. "阴二局" is index 10. Each show
        // starts again at index 0.
        currentJu = 0;
        juWheel.setViewAdapter(new JuWheelAdapter(this, context, juList));
        juWheel.setCurrentItem(currentJu);
        juWheel.addChangingListener(this);
        juWheel.setVisibleItems(5);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(context).setTitle(hint).setView(v)
                        .setPositiveButton("确定", yesButtonListener);
        builder.setNegativeButton("取消", new JuPickerCancelListener(this));
        dialog = builder.show();

        return this;
    }

    /**
     * Returns false before show has run, since dialog is still null then.
     */
    public final boolean isOwnDialog(DialogInterface dlg) {
        return dialog != null && dialog == dlg;
    }

    public final AlertDialog getDialog() {
        return dialog;
    }

    /**
     * Only valid after show, because juWheel is null before it. This also overwrites currentJu.
     */
    public final int readJu() {
        currentJu = juWheel.getCurrentItem();
        return currentJu;
    }

    @Override
    public final void onChanged() {
    }
}
