/*
 * Builds a three-level province, area and city picker from a bundled string array plus the user's
 * jwdinfo places, shows it in an AlertDialog and keeps the three spinners consistent as the
 * selection changes. create must run first: it fills the cities map, sets up the spinners and
 * shows the dialog, and the getters and onItemSelected read the spinners it made. The caller's
 * listener receives both the positive and the neutral button and can use isDialog and the getters
 * to read the choice.
 */
package com.zy.android.qm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zy.android.qm.R;
import com.zy.android.qm.a.JwdItem;
import com.zy.android.qm.db.DbManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 太阳时城市选择：省、地区、城市三级。城市表为 R.array.city_list（"省,地区,城市"）加上用户的自定义经纬度地点
 * （jwdinfo）。“确定”与“指定经纬度”都交给调用者的监听器，“取消”只关闭。
 */
final class CityPickerDialog implements AdapterView.OnItemSelectedListener {
	private AlertDialog dialog;
	private Context context;
	private Spinner provSpinner;
	private Spinner areaSpinner;
	private Spinner citySpinner;
	/** 省 → 地区 → 城市，按出现顺序 */
	private final LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> cities = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>>();

	/** Shows the picker at once with prov/area/city selected (the first entry where one is unknown). */
	final CityPickerDialog create(Context ctx, String title, String prov, String area, String city,
			DialogInterface.OnClickListener listener) {
		context = ctx;
		// Each entry is split on commas and must have at least three parts, or names[2] throws;
		// any extra parts are ignored.
		for (String line : ctx.getResources().getStringArray(R.array.city_list)) {
			String[] names = line.split(",");
			add(names[0], names[1], names[2]);
		}
		ArrayList<JwdItem> places = new ArrayList<JwdItem>();
		// Custom places are added after the built-in ones, so a place whose province or area
		// already exists joins that list; an unopenable database adds nothing.
		DbManager.getInstance(ctx).queryItems(places);
		for (JwdItem place : places)
			add(place.province, place.area, place.city);

		View view = LayoutInflater.from(ctx).inflate(R.layout.city_picker, null);
		provSpinner = view.findViewById(R.id.sp_prov);
		areaSpinner = view.findViewById(R.id.sp_area);
		citySpinner = view.findViewById(R.id.sp_city);
		fill(provSpinner, new ArrayList<String>(cities.keySet()), prov);
		// getProvince reads the selection just made, so the province spinner must be filled before
		// the areas, and the areas before the cities.
		fill(areaSpinner, new ArrayList<String>(cities.get(getProvince()).keySet()), area);
		fill(citySpinner, cities.get(getProvince()).get(getArea()), city);
		// Listeners are attached after the first fill. When Android later reports the initial
		// selections, the checks in onItemSelected find the lists already consistent and change
		// nothing.
		provSpinner.setOnItemSelectedListener(this);
		areaSpinner.setOnItemSelectedListener(this);

		// Positive and neutral share the listener, which tells them apart by the which argument;
		// the negative button only closes the dialog.
		dialog = new AlertDialog.Builder(ctx).setTitle(title).setView(view)
				.setPositiveButton("确定", listener).setNeutralButton("指定经纬度", listener)
				.setNegativeButton("取消", null).create();
		dialog.show();
		return this;
	}

	private void add(String prov, String area, String city) {
		if (!cities.containsKey(prov))
			cities.put(prov, new LinkedHashMap<String, ArrayList<String>>());
		if (!cities.get(prov).containsKey(area))
			cities.get(prov).put(area, new ArrayList<String>());
		// Duplicate city names are skipped, so a custom place equal to a built-in one appears
		// once.
		if (!cities.get(prov).get(area).contains(city))
			cities.get(prov).get(area).add(city);
	}

	private void fill(Spinner spinner, ArrayList<String> names, String selected) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// indexOf gives -1 for an unknown name, including the empty string that onItemSelected
		// passes, and Math.max then selects the first entry.
		spinner.setSelection(Math.max(names.indexOf(selected), 0));
	}

	/** A new province refills the areas, a new area the cities; a re-selection keeps them. */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The area check tells a real province change from a re-selection: the lists are refilled,
		// starting at their first entries, only when the chosen area is not a key of the selected
		// province.
		if (parent == provSpinner && !cities.get(getProvince()).containsKey(getArea())) {
			fill(areaSpinner, new ArrayList<String>(cities.get(getProvince()).keySet()), "");
			fill(citySpinner, cities.get(getProvince()).get(getArea()), "");
		} else if (parent == areaSpinner && !cities.get(getProvince()).get(getArea()).contains(getCity())) {
			fill(citySpinner, cities.get(getProvince()).get(getArea()), "");
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Lets the shared listener check which dialog called it; it returns false before create has
	 * run.
	 */
	final boolean isDialog(DialogInterface d) {
		return dialog != null && dialog == d;
	}

	final AlertDialog getDialog() {
		return dialog;
	}

	final String getProvince() {
		// The cast reads the selected name and gives null when the spinner has no entries.
		return (String) provSpinner.getSelectedItem();
	}

	final String getArea() {
		return (String) areaSpinner.getSelectedItem();
	}

	final String getCity() {
		return (String) citySpinner.getSelectedItem();
	}
}
