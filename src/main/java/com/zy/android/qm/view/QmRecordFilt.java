/*
 * Collects search conditions for saved records and passes them back to the record list. The sex
 * row, the two date rows and the birth-year label each open a picker. A picker's positive button
 * is handled in onClick(DialogInterface), which writes the choice into a label. The query title
 * button copies every field into a new PeoRecord and opens QmRecordList with it under "filtparam",
 * together with the qmParam that came in through onCreate. The back button returns to the list
 * without a filter. Both exits finish this activity, and onCreate must bind the views before any
 * click handler runs.
 */
package com.zy.android.qm.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astro.apisdk.AstroApiSdk;
import com.nlf.calendar.Lunar;
import com.zy.android.qm.R;
import com.zy.android.qm.model.FortuneResult;
import com.zy.android.qm.model.PeoRecord;
import com.zy.android.qm.model.PersonInfo;
import com.zy.android.qm.model.QmSummary;
import com.zy.android.qm.util.ChoiceDialog;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class QmRecordFilt extends AbsActivity implements DialogInterface.OnClickListener, View.OnClickListener
{
    private PeoRecord filtRecord = new PeoRecord();
    private String qjInfo;

    private Context context;

    private EditText hosterNameEdit;
    private LinearLayout headLayout;
    private LinearLayout nameLayout;
    private LinearLayout sexLayout;
    private RelativeLayout startDateLayout;
    private RelativeLayout endDateLayout;
    private TextView startDateText;
    private TextView endDateText;
    private TextView birthYearText;
    private TextView yearGzText;
    private EditText descEdit;
    private EditText ycjgEdit;
    private EditText resultEdit;
    private EditText qmInfoEdit;

    private QmSummary recordList = new QmSummary();
    private TextView sexText;

    /**
     * Chart parameters from the caller's "qmparam" extra, or an empty PersonInfo. They are sent
     * back unchanged on both exits and serialised to JSON for the SDK call in the birth-year
     * branch.
     */
    PersonInfo qmParam;
    private boolean hasQmParam;


    /**
     * Each picker field is non-null only while its dialog is showing. Its dismiss listener sets it
     * back to null, and onClick(View) builds a new picker only when the field is null, so repeated
     * taps never stack dialogs.
     */
    DateWheelDialog startDateDialog;
    DateWheelDialog endDateDialog;
    ChoiceDialog sexDialog;
    DateWheelDialog birthYearPicker;

    /**
     * Read once at construction; it supplies the current year as the birth-year picker's starting
     * value.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Filled from the SDK's JSON reply whenever a birth year is confirmed and the reply is not
     * empty.
     */
    private FortuneResult resultParser = new FortuneResult();

    /**
     * Finishes this activity after starting the target, so every navigation from this screen
     * replaces it instead of stacking on top of it.
     */
    private static void openActivity(Activity activity, Class<?> openActivityClass, Bundle bundle)
    {
        Intent intent = new Intent(activity, openActivityClass);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }




    /**
     * Handles the positive button of whichever picker is open. Each branch checks its dialog for
     * null before isOwnDialog(), because any of the four may not have been built yet. Other buttons
     * change nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (sexDialog != null && sexDialog.isOwnDialog(dialog)) {
                sexText.setText(sexDialog.getSelectedItem());
            } else if (startDateDialog != null && startDateDialog.isOwnDialog(dialog)) {
                // Pads to four, two and two digits, so 2023, 5, 7 gives "2023-05-07". This is the
                // same yyyy-MM-dd form that onClick(View) parses when it reopens the picker.
                String ndate = String.format("%04d-%02d-%02d",
                        startDateDialog.getYear(), startDateDialog.getMonth(), startDateDialog.getDay());
                startDateText.setText(ndate);
            } else if (birthYearPicker != null && birthYearPicker.isOwnDialog(dialog)) {

                // The picked year is a filter condition only; qmParam goes back to the chart unchanged.
                int birthYear = birthYearPicker.getYear();

                // A new SDK instance is built for each confirmed pick. Its database path points at
                // qmdb.db under the app's package data directory.
                AstroApiSdk sdk = new AstroApiSdk("AstroApiSdk");
                // getApplicationContext().getPackageName()设置数据库路径
                String dbPath = new File("data/data/" + getApplicationContext().getPackageName(), "/qmdb.db").getPath();
                sdk.SetDbAbsPath(12, dbPath);

                // The SDK reply only feeds resultParser; the labels below are filled from
                // birthYear alone.
                String resultJson = sdk.InvokeNormal(9004, qmParam.toJson().toString());
                // An empty result string is not parsed. Both labels are set either way.
                if (!resultJson.equalsIgnoreCase("")) {
                    resultParser.fromJson(resultJson);
                }
                birthYearText.setText(String.valueOf(birthYear));
                // Lunar.fromYmd treats its arguments as a lunar date. The label therefore shows
                // the stem-branch name of lunar year birthYear, taken from its first day.
                yearGzText.setText(Lunar.fromYmd(birthYear, 1, 1).getYearInGanZhi());
            } else if (endDateDialog != null && endDateDialog.isOwnDialog(dialog)) {
                String ndate = String.format("%04d-%02d-%02d",
                        endDateDialog.getYear(), endDateDialog.getMonth(), endDateDialog.getDay());
                endDateText.setText(ndate);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int resid = v.getId();

        // Hides the keyboard before any action. Every view shares the window token, so this works
        // whichever field had focus.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(hosterNameEdit.getWindowToken(), 0);

        switch (resid) {
            case R.id.txt_birthyear: {
                if (birthYearPicker == null) {
                    // Starts on the shown year, or this year while none is chosen.
                    int year = birthYearText.length() > 0 ? Integer.parseInt(birthYearText.getText().toString()) : calendar.get(Calendar.YEAR);
                    birthYearPicker = new DateWheelDialog().showWheels(this, "请选择干支年份时间", year, -1, -1, -1, -1, this);

                    birthYearPicker.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) { birthYearPicker = null; }
                    });
                }
            }break;
            case R.id.linear_sex: {
                if (sexDialog == null) {
                    // Preselects the sex currently shown, so reopening keeps the earlier choice.
                    sexDialog = new ChoiceDialog().show(this,getString(R.string.txt_choice), R.array.sex,
                            sexText.getText().toString(), this);
                    sexDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) { sexDialog = null; }
                    });
                }
            }break;
            case R.id.linear_date: {
                if (startDateDialog == null) {
                    int args[] = null;

                    if (startDateText != null) {
                        args = new int[3];
                        String datestr = null;
                        datestr = startDateText.getText().toString();


                        // An empty label seeds the picker with today. Date.getYear counts from
                        // 1900 and getMonth counts from 0, hence the +1900 and +1.
                        if(datestr.equals("")) {
                            Date curDate = new Date(System.currentTimeMillis());
                            args[0] = curDate.getYear() + 1900;
                            args[1] = curDate.getMonth() + 1;
                            args[2] = curDate.getDate();
                        }else {
                            // A filled label holds yyyy-MM-dd, so "2023-05-07" yields 2023, 5 and
                            // 7.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            Date strDate = df.parse(datestr, new ParsePosition(0));

                            Calendar cal = Calendar.getInstance();
                            cal.setTime(strDate);
                            args[0] = cal.get(Calendar.YEAR);
                            args[1] = cal.get(Calendar.MONTH) + 1;
                            args[2] = cal.get(Calendar.DAY_OF_MONTH);
                        }
                    }

                    // The month is passed one below the 1-based value held in args, so May (5)
                    // goes in as 4.
                    startDateDialog = new DateWheelDialog().showWheels(this, "请输入公历时间",
                            args[0], args[1]-1, args[2], -1, -1, this);

                    startDateDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) { startDateDialog = null; }
                    });
                }
            }break;
            case R.id.linear_nldate: {
                // Works like the start-date branch, but reads and later fills endDateText.
                if (endDateDialog == null) {
                    int args[] = null;

                    if (endDateText != null) {
                        args = new int[3];
                        String datestr = null;
                        datestr = endDateText.getText().toString();


                        if(datestr.equals("")) {
                            Date curDate = new Date(System.currentTimeMillis());
                            args[0] = curDate.getYear() + 1900;
                            args[1] = curDate.getMonth() + 1;
                            args[2] = curDate.getDate();
                        }else {
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            Date strDate = df.parse(datestr, new ParsePosition(0));

                            Calendar cal = Calendar.getInstance();
                            cal.setTime(strDate);
                            args[0] = cal.get(Calendar.YEAR);
                            args[1] = cal.get(Calendar.MONTH) + 1;
                            args[2] = cal.get(Calendar.DAY_OF_MONTH);
                        }
                    }

                    endDateDialog = new DateWheelDialog().showWheels(this, "请输入公历时间",
                            args[0], args[1]-1, args[2], -1, -1, this);

                    endDateDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) { endDateDialog = null; }
                    });
                }
            }break;
            // Returns to the list without "filtparam", so the list queries with a null filter.
            // iRegFlag 1 gives the list a non-zero regFlag.
            case R.id.btn_title_left: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("qmparam", qmParam);
                bundle.putInt("iRegFlag", 1);

                openActivity(this, QmRecordList.class, bundle);
            }break;
            case R.id.btn_title_right: {

                PeoRecord nrec = new PeoRecord();

                // Empty name and sex strings are copied as they are, not skipped.
                nrec.name = hosterNameEdit.getText().toString();
                nrec.sex = sexText.getText().toString();

                // Date condition: "=start" alone, "<end" alone, "start|end" for both
                if(startDateText.getText().toString().length() > 0) {
                    // For example, a start of "2023-01-01" with an end of "2023-12-31" gives
                    // "2023-01-01|2023-12-31". An end alone gives "<2023-12-31".
                    nrec.dateFilter = "=" + startDateText.getText().toString();
                }

                if(endDateText.getText().toString().length() > 0) {
                    if(startDateText.getText().toString().length() > 0)
                        nrec.dateFilter = startDateText.getText().toString() + "|" +  endDateText.getText().toString();
                    else
                        nrec.dateFilter = "<" + endDateText.getText().toString();
                }
                // With an empty label, birthYear keeps whatever default PeoRecord gives it.
                if(birthYearText.getText().toString().length() > 0) {
                    nrec.birthYear = Integer.valueOf(birthYearText.getText().toString()).intValue();
                }
                nrec.yearGz = yearGzText.getText().toString();
                nrec.desc = descEdit.getText().toString();
                nrec.ycjg = ycjgEdit.getText().toString();
                nrec.result = resultEdit.getText().toString();

                Bundle bundle = new Bundle();
                // QmRecordList reads this key into filterRecord and hands it to
                // DbManager.queryRecords.
                bundle.putSerializable("filtparam", nrec);
                bundle.putSerializable("qmparam", qmParam);

                openActivity(this, QmRecordList.class, bundle);

            }break;

            case R.id.txt_desc: {
                // The keyboard was hidden at the top of the method. These three branches then make
                // the tapped multi-line field focusable and give it focus.
                descEdit.setFocusable(true);
                descEdit.setFocusableInTouchMode(true);
                descEdit.requestFocus();
            }break;
            case R.id.txt_ycjg: {
                ycjgEdit.setFocusable(true);
                ycjgEdit.setFocusableInTouchMode(true);
                ycjgEdit.requestFocus();
            }break;
            case R.id.txt_result: {
                resultEdit.setFocusable(true);
                resultEdit.setFocusableInTouchMode(true);
                resultEdit.requestFocus();
            }break;
            default: {

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is shared with the record editor. This screen renames the two date labels and
        // hides the qminfo section.
        setContentView(R.layout.peo_edit);

        context = getApplicationContext();

        qmParam = new PersonInfo();
        Bundle bd = this.getIntent().getExtras();

        hasQmParam = false;

        // Without a "qmparam" extra, qmParam stays a fresh PersonInfo and hasQmParam stays false.
        if (bd != null && bd.containsKey("qmparam"))
        {
            qmParam = (PersonInfo)bd.getSerializable("qmparam");
            qjInfo = bd.getString("qjinfo");
            hasQmParam = true;
        }

        Log.v("QmRecordFilt", "oncreate");

        setLeftButton("返回", R.drawable.button_edge);
        setRightButton("查询", R.drawable.button_edge);

        // Both title buttons route to onClick(View), which tells them apart by id.
        TextView btn_left = findViewById(R.id.btn_title_left);
        btn_left.setOnClickListener(this);

        TextView btn_right = findViewById(R.id.btn_title_right);
        btn_right.setOnClickListener(this);

        headLayout = findViewById(R.id.peohead);

        headLayout.setVisibility(View.VISIBLE);

        nameLayout = findViewById(R.id.linear_name);
        sexLayout = findViewById(R.id.linear_sex);
        startDateLayout = findViewById(R.id.linear_date);
        endDateLayout = findViewById(R.id.linear_nldate);

        TextView startDateLabel = null;
        TextView endDateLabel = null;

        // These children are looked up inside their own row layouts rather than from the activity
        // root.
        sexText = sexLayout.findViewById(R.id.txt_sex);

        startDateLabel = startDateLayout.findViewById(R.id.txt_date);
        endDateLabel = endDateLayout.findViewById(R.id.txt_nldate);

        startDateLabel.setText("求测日期");
        endDateLabel.setText("截止日期");

        startDateText = startDateLayout.findViewById(R.id.txt_new_date);
        endDateText = endDateLayout.findViewById(R.id.txt_old_date);
        birthYearText = findViewById(R.id.txt_birthyear);
        yearGzText = findViewById(R.id.txt_yeargz);
        descEdit = findViewById(R.id.txt_desc);
        // The three free-text fields are set up the same way: multi-line, wrapping, top-aligned
        // and at least five lines tall. Each also gets a click listener that focuses it.
        descEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        descEdit.setGravity(Gravity.TOP);
        descEdit.setSingleLine(false);
        descEdit.setHorizontallyScrolling(false);
        descEdit.setOnClickListener(this);
        descEdit.setMinLines(5);

        ycjgEdit = findViewById(R.id.txt_ycjg);
        ycjgEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        ycjgEdit.setGravity(Gravity.TOP);
        ycjgEdit.setSingleLine(false);
        ycjgEdit.setHorizontallyScrolling(false);
        ycjgEdit.setOnClickListener(this);
        ycjgEdit.setMinLines(5);

        resultEdit = findViewById(R.id.txt_result);
        resultEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        resultEdit.setGravity(Gravity.TOP);
        resultEdit.setSingleLine(false);
        resultEdit.setHorizontallyScrolling(false);
        resultEdit.setOnClickListener(this);
        resultEdit.setMinLines(5);

        qmInfoEdit = findViewById(R.id.txt_qminfo);
        LinearLayout qmInfoLayout = findViewById(R.id.linear_qminfo);

        qmInfoLayout.setVisibility(View.GONE);

        // Row taps open the sex and date pickers; the birth-year label below opens the year
        // picker.
        sexLayout.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);

        hosterNameEdit = findViewById(R.id.txt_hoster_name);

        birthYearText.setOnClickListener(this);

        qmInfoEdit.setVisibility(View.GONE);

    }

}
