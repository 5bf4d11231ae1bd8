/*
 * One instance is shared by all SetQmOption pickers, so onDismiss cannot tell which one closed; it
 * asks every field whether d is its dialog and clears only those that say yes.
 */
package com.zy.android.qm.view;

import android.content.DialogInterface;

import com.zy.android.qm.util.ChoiceDialog;

/**
 * A SetQmOption picker was closed: the field holding it is cleared, so that its label builds a
 * new picker on the next tap.
 */
final class OptionDismissListener implements DialogInterface.OnDismissListener {
	private final SetQmOption owner;

	OptionDismissListener(SetQmOption owner) {
		this.owner = owner;
	}

	/**
	 * A null field, never built or already cleared, counts as not matching.
	 */
	private static boolean own(ChoiceDialog picker, DialogInterface d) {
		return picker != null && picker.isOwnDialog(d);
	}

	@Override
	public final void onDismiss(DialogInterface d) {
		SetQmOption o = owner;
		// The checks all run with no early return, so every field holding this dialog is cleared
		// and their order does not matter.
		if (own(o.shenjiPicker, d)) o.shenjiPicker = null;
		if (own(o.panPicker, d)) o.panPicker = null;
		if (own(o.jinSelPicker, d)) o.jinSelPicker = null;
		if (own(o.juSelPicker, d)) o.juSelPicker = null;
		if (own(o.jgTypePicker, d)) o.jgTypePicker = null;
		if (own(o.ziShiFlagPicker, d)) o.ziShiFlagPicker = null;
		if (own(o.agFlagPicker, d)) o.agFlagPicker = null;
		if (own(o.starWsPicker, d)) o.starWsPicker = null;
		if (own(o.flayStarPicker, d)) o.flayStarPicker = null;
		if (own(o.flayMenPicker, d)) o.flayMenPicker = null;
		if (own(o.noZmPicker, d)) o.noZmPicker = null;
		if (own(o.noTcPicker, d)) o.noTcPicker = null;
		if (own(o.dpShenPicker, d)) o.dpShenPicker = null;
		if (own(o.sixJiaPicker, d)) o.sixJiaPicker = null;
		if (own(o.threeQiPicker, d)) o.threeQiPicker = null;
		if (own(o.zhangShengPicker, d)) o.zhangShengPicker = null;
		if (own(o.kwPicker, d)) o.kwPicker = null;
		if (own(o.mxPicker, d)) o.mxPicker = null;
		if (own(o.fourZhuPicker, d)) o.fourZhuPicker = null;
		if (own(o.sunTimePicker, d)) o.sunTimePicker = null;
		if (own(o.jqPicker, d)) o.jqPicker = null;
		if (own(o.sizePicker, d)) o.sizePicker = null;
		if (own(o.shengPanPicker, d)) o.shengPanPicker = null;
		if (own(o.uiStylePicker, d)) o.uiStylePicker = null;
		// cityPicker answers through isDialog rather than isOwnDialog, so it is tested inline
		// instead of through own.
		if (o.cityPicker != null && o.cityPicker.isDialog(d)) o.cityPicker = null;
	}
}
