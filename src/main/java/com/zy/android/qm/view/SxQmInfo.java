/*
 * Input screen for a chart. It collects a name, birth date, move-in year, mountain and facing, and
 * a ju number, prefilling mountain, facing and ju from a compass degree passed in as
 * "loupan_degree". Each row opens a wheel or choice dialog only while its picker field is null.
 * Button presses come back to onClick(DialogInterface, int), which tells the dialogs apart with
 * isOwnDialog and writes the choice into the text views and index fields. The static clear methods
 * reset a picker field so that its row can open a dialog again.
 */
package com.zy.android.qm.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.android.qm.R;
import com.zy.android.qm.util.ChoiceDialog;
import com.zy.android.qm.util.CompassHelper;

import java.util.Calendar;

public class SxQmInfo extends AbsActivity implements DialogInterface.OnClickListener, View.OnClickListener {
    public static int sexDefault = 1;
    public static int calendarDefault = 1;
    int mountainIndex;
    int facingIndex;
    float loupanDegree;
    int juIndex;
    private TextView qmJuText;
    TextView zpYearText;
    int birthYear;
    int birthMonth;
    int birthDay;
    DateWheelDialog birthPicker;
    DateWheelDialog zpYearPicker;
    ChoiceDialog sxPicker;
    ChoiceDialog juPicker;
    private TextView newBirthText;
    private TextView oldBirthText;
    private TextView sexText;
    private TextView sxInfoText;
    private EditText hosterNameEdit;
    private RelativeLayout birthLayout;
    private RelativeLayout oldBirthLayout;
    private LinearLayout sexLayout;
    private RelativeLayout zpYearLayout;
    private RelativeLayout qmJuLayout;
    private RelativeLayout sxInfoLayout;
    private final Calendar today = Calendar.getInstance();

    /**
     * Setting a picker field back to null is what lets onClick(View) build a new dialog on the
     * next tap of that row. The same holds for the three methods below.
     */
    static void clearBirthPicker(SxQmInfo info) {
        info.birthPicker = null;
    }

    static void clearZpYearPicker(SxQmInfo info) {
        info.zpYearPicker = null;
    }

    static void clearSxPicker(SxQmInfo info) {
        info.sxPicker = null;
    }

    static void clearJuPicker(SxQmInfo info) {
        info.juPicker = null;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button is handled; any other button leaves every field as it was.
        if (which == DialogInterface.BUTTON1) {
            if (birthPicker != null && birthPicker.isOwnDialog(dialog)) {
                Calendar tmpDate = Calendar.getInstance();
                // getMonth() is treated as 1-based here, and one is subtracted for Calendar. For
                // example, 1990, 5, 3 becomes 3 May 1990.
                tmpDate.set(birthPicker.getYear(), birthPicker.getMonth() - 1, birthPicker.getDay());
                this.setBirthDate(tmpDate);

            } else if (zpYearPicker != null && zpYearPicker.isOwnDialog(dialog)) {
                zpYearText.setText(String.valueOf(zpYearPicker.getYear()));
            } else if (sxPicker != null && sxPicker.isOwnDialog(dialog)) {
                sxInfoText.setText(sxPicker.getSelectedItem());
                mountainIndex = sxPicker.getSelectedIndex();
                // The facing is the mountain twelve places on, wrapped within 24. For example,
                // index 15 gives 27, which wraps to 3.
                facingIndex = mountainIndex + 12;
                if (facingIndex >= 24) {
                    facingIndex = facingIndex - 24;
                }
            } else if (juPicker != null && juPicker.isOwnDialog(dialog)) {
                qmJuText.setText(juPicker.getSelectedItem());
                // The ju number is read from the first character of the chosen item, so each item
                // must start with a single digit; "8局" gives 8.
                juIndex = Integer.parseInt(juPicker.getSelectedItem().substring(0, 1));
            }
        }
    }

    /**
     * Shows the date and its lunar form when it is today or earlier. A later date only raises a
     * toast, and both texts and the date sent to the chart keep their old values.
     */
    private void setBirthDate(Calendar date) {
        LunarDate lunar = new LunarDate(date);
        String lunarText = "农历:" + lunar.toLunarString();
        // The comparison uses the today field, captured when the activity object was created, not
        // the clock at call time.
        int today_year = today.get(Calendar.YEAR);
        int today_month = today.get(Calendar.MONTH);
        int today_date = today.get(Calendar.DAY_OF_MONTH);

        int birth_year = date.get(Calendar.YEAR);
        int birth_month = date.get(Calendar.MONTH);
        int birth_date = date.get(Calendar.DAY_OF_MONTH);
        // Matching the same day counts as valid even when the date's time of day is later than
        // today's, which after() alone would reject.
        boolean sameDate = today_year == birth_year &&
                today_month == birth_month && today_date == birth_date;
        if (sameDate || today.after(date)) {
            birthYear = date.get(Calendar.YEAR);
            // Calendar months are 0-based and are stored here 1-based. The text becomes, for
            // example, 1990-5-3, the form that onClick(View) splits back on "-".
            birthMonth = date.get(Calendar.MONTH) + 1;
            birthDay = date.get(Calendar.DAY_OF_MONTH);
            oldBirthText.setText(lunarText);
            newBirthText.setText(new StringBuilder().append(birthYear).append("-")
                    .append(birthMonth).append("-").append(birthDay));
        } else {
            Toast.makeText(this, getString(R.string.txt_date), Toast.LENGTH_LONG).show();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard opened for the name field is closed before any picker appears.
        imm.hideSoftInputFromWindow(hosterNameEdit.getWindowToken(), 0);
        if (id == R.id.linear_birth) {
            if (birthPicker == null) {
                int[] ymd;
                if (newBirthText == null) {
                    ymd = null;
                } else {
                    // For example, "1990-5-3" gives {1990, 4, 3}.
                    String[] parts = TextUtils.split(newBirthText.getText().toString(), "-");
                    if (parts.length < 3) {
                        ymd = null;
                    } else {
                        // month is passed zero-based
                        ymd = new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
                                Integer.parseInt(parts[2])};
                    }
                }
                birthPicker = new DateWheelDialog().showWheels(activity, "请输入出生时间",
                        ymd[0], ymd[1], ymd[2], -1, -1, SxQmInfo.this);

                birthPicker.getDialog().setOnDismissListener(new SxQmBirthDismissListener(this));
            }
        } else if (id == R.id.linear_zpyear) {
            if (zpYearPicker == null) {
                int[] ymd = null;
                if (zpYearText != null) {
                    // The move-in year is shown alone, for example "2017", so the split gives one
                    // part and only the year value is passed.
                    String[] parts = TextUtils.split(zpYearText.getText().toString(), "-");
                    if (parts.length > 0) {
                        ymd = new int[]{Integer.parseInt(parts[0])};
                    }
                }
                zpYearPicker = new DateWheelDialog().showWheels(activity, "请输入入住年份",
                        ymd[0], -1, -1, -1, -1, SxQmInfo.this);

                zpYearPicker.getDialog().setOnDismissListener(new SxQmZpYearDismissListener(this));
            }
        } else if (id == R.id.linear_sxinfo) {
            if (sxPicker == null) {
                // The current mountain-facing text is passed as the preselected item of the
                // shanxiang array.
                sxPicker = new ChoiceDialog().show(activity, "请选择山向", R.array.shanxiang, sxInfoText.getText().toString(), SxQmInfo.this);
                sxPicker.getDialog().setOnDismissListener(new SxQmShanXiangDismissListener(this));

            }
        } else if (id == R.id.linear_qmju) {
            if (juPicker == null) {
                juPicker = new ChoiceDialog().show(activity, "请选择局", R.array.sxju, qmJuText.getText().toString(), SxQmInfo.this);
                juPicker.getDialog().setOnDismissListener(new SxQmJuDismissListener(this));
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
        setContentView(R.layout.sxqminfo);
        Bundle bundle = this.getIntent().getExtras();
        // Without this extra, loupanDegree stays 0 and the defaults below are computed for 0
        // degrees.
        if ((bundle != null) && bundle.containsKey("loupan_degree")) {
            loupanDegree = bundle.getFloat("loupan_degree");
        }
        Log.v("SxQmInfo", "oncreate");
        setTitleText(getString(R.string.title_infos));
        setLeftButton(getString(R.string.pre_step), R.drawable.btn_back);
        setLeftButtonListener(new SxQmDirectionListener(this));
        setRightButton(getString(R.string.start_paipan));
        setRightButtonListener(new SxQmStartListener(this));

        birthLayout = findViewById(R.id.linear_birth);
        newBirthText = birthLayout.findViewById(R.id.txt_new_birth);
        oldBirthLayout = findViewById(R.id.linear_nlbirth);
        oldBirthText = oldBirthLayout.findViewById(R.id.txt_old_birth);
        sexLayout = findViewById(R.id.linear_sex);
        sexText = sexLayout.findViewById(R.id.txt_sex);
        sexText.setText(getResources().getStringArray(R.array.sex)[0]);
        zpYearLayout = findViewById(R.id.linear_zpyear);
        zpYearText = zpYearLayout.findViewById(R.id.txt_zpyear);
        // This is a fixed default; the year picker reads its starting value back from this text.
        zpYearText.setText("2017");
        qmJuLayout = findViewById(R.id.linear_qmju);
        qmJuText = qmJuLayout.findViewById(R.id.txt_qmju);

        sxInfoLayout = findViewById(R.id.linear_sxinfo);
        sxInfoLayout.setOnClickListener(this);
        sxInfoText = findViewById(R.id.txt_sxinfo);
        // The mountain comes from the degree and the facing from the degree plus 180, wrapped to
        // 0–360. For example, 10 gives 190.
        StringBuilder builder = new StringBuilder(CompassHelper.getMountainName(loupanDegree)).append("山");
        sxInfoText.setText(builder.append(CompassHelper.getMountainName((loupanDegree + 180.0F) % 360.0F))
                .append("向").toString());
        double degree = loupanDegree;
        // 15-degree sector counted from 337.5
        mountainIndex = (int) (Math.floor((degree < 337.5 ? degree + 360.0 : degree) - 337.5) / 15.0);
        facingIndex = mountainIndex + 12;
        if (facingIndex >= 24) {
            facingIndex = facingIndex - 24;
        }
        // ju number for each 5-degree sector counted from 337.5
        int[] juTable = {1, 7, 4, 2, 8, 5, 3, 9, 6, 8, 5, 2, 9, 3, 6, 1, 7, 4, 3, 9, 6, 4, 1, 7, 5, 2, 8, 4, 1, 7, 5, 2,
                8, 6, 3, 9, 9, 3, 6, 8, 2, 5, 7, 1, 4, 2, 5, 8, 1, 4, 7, 9, 3, 6, 7, 1, 4, 6, 9, 3, 5, 8, 2, 6, 9, 3, 5,
                8, 2, 4, 7, 1};
        // The 72-entry table covers 360 degrees in 5-degree steps. For example, 0 degrees gives
        // floor 22, divided by 5 is index 4, so ju 8. Degrees in [0, 360) keep the index within
        // 0–71.
        juIndex = juTable[(int) (Math.floor((degree < 337.5 ? degree + 360.0 : degree) - 337.5) / 5.0)];
        qmJuText.setText(String.valueOf(juIndex) + "局");
        birthLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        zpYearLayout.setOnClickListener(this);
        qmJuLayout.setOnClickListener(this);
        this.hosterNameEdit = findViewById(R.id.txt_hoster_name);
        hosterNameEdit.setHint("姓名不得超过7个字符");
        // The name is capped at 7 characters, both by the hint text and by the length filter.
        hosterNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        // The birth date defaults to the current day. setBirthDate then fills the Gregorian and
        // lunar texts, so the birth row opens with today's date.
        Calendar today = Calendar.getInstance();
        birthYear = today.get(Calendar.YEAR);
        birthMonth = today.get(Calendar.MONTH) + 1;
        birthDay = today.get(Calendar.DAY_OF_MONTH);
        setBirthDate(today);
    }
}
