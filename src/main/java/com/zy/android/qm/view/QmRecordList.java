/*
 * Shows saved records from DbManager as table rows, optionally narrowed by a PeoRecord filter
 * received under "filtparam". onCreate requests storage permissions on newer Android, reads the
 * extras and queries the records into recordList, then populateTable inflates one row per record.
 * Each row's option button carries a RowHolder tag whose index points into recordList.records. The
 * static helpers editRecord, openRecord and confirmDelete read that tag to find their record. The
 * title buttons open the chart, the import/export browser or the filter screen, and each finishes
 * this activity.
 */
package com.zy.android.qm.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.android.qm.R;
import com.zy.android.qm.model.PeoRecord;
import com.zy.android.qm.model.PersonInfo;
import com.zy.android.qm.model.QmSummary;
import com.zy.android.qm.db.DbManager;

import java.util.ArrayList;
import java.util.Calendar;

public class QmRecordList extends AbsActivity implements DialogInterface.OnClickListener, View.OnClickListener
{

    private PeoRecord blankRecord = new PeoRecord();
    private String qjInfo;

    private Context context;

    /**
     * Incoming chart parameters, forwarded by the title buttons. editRecord and openRecord
     * overwrite it with the tapped record's values.
     */
    PersonInfo qmParam;
    private boolean hasQmParam;

    /**
     * Filled once in onCreate. Deleting a row removes only its view and its database entry, so
     * records keeps its size and every other RowHolder index stays valid.
     */
    QmSummary recordList = new QmSummary();

    private final Calendar calendar = Calendar.getInstance();

    /**
     * One shared listener instance serves every row's option button; the row is identified through
     * the button's tag.
     */
    private View.OnClickListener optionClickListener = new OptionClickListener(this);

    private ScrollView scrollView;
    TableLayout tableLayout;
    int[] pairBuffer;
    private LayoutInflater inflater;
    View contentView;
    /**
     * Stays 0 unless the caller passes "iRegFlag". While it is 0, the filter button shows a
     * message instead of opening the filter screen.
     */
    private int regFlag;

    /**
     * Null means no filter came in, and that null is what queryRecords receives.
     */
    private PeoRecord filterRecord;

    /**
     * Read and write are always requested together, whichever one is missing.
     */
    private static String[] storagePermissions = new String[]
            {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    private static int permissionRequestCode = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denied entry triggers the message. An empty result array, as on an interrupted
        // request, shows nothing. The request code is not checked.
        if (grantResults.length > 0)
        {
            int denied = 0;

            for (int i = 0; i < grantResults.length; ++i)
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    denied++;

            if (denied != 0)
                Toast.makeText(this, "没有授权，无法进行导入导出的操作", Toast.LENGTH_LONG).show();
        }
    }

    static void openActivity(Activity activity, Class<?> openActivityClass, Bundle bundle)
    {
        Intent intent = new Intent(activity, openActivityClass);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }

    // Opens the tapped row's record in the save screen for editing.
    static void editRecord(QmRecordList list, View view)
    {
        // The RowHolder tag was attached to the option button in populateTable.
        RowHolder rowHolder = (RowHolder) view.getTag();
        Bundle bundle = new Bundle();
        PeoRecord record = list.recordList.records.get(rowHolder.index);

        list.qmParam = new PersonInfo();
        list.qmParam.name = record.name;
        list.qmParam.sex = record.sex;
        list.qmParam.occupation = record.desc;
        list.qmParam.birthYear = record.birthYear;
        list.qmParam.dateInfo.year = record.castYear;
        list.qmParam.dateInfo.month = record.castMonth;
        list.qmParam.dateInfo.day = record.castDay;
        list.qmParam.dateInfo.hour = record.castHour;
        list.qmParam.dateInfo.minute = record.castMinute;
        // chartOption1 to chartOption10 map in order onto the ten chart settings of PersonInfo.
        list.qmParam.qgType = record.chartOption1;
        list.qmParam.sdJuNum = record.chartOption2;
        list.qmParam.pdType = record.chartOption3;
        list.qmParam.flayMode = record.chartOption4;
        list.qmParam.sjRjFlag = record.chartOption5;
        list.qmParam.hwS = record.chartOption6;
        list.qmParam.hwX = record.chartOption7;
        list.qmParam.lYear = record.chartOption8;
        list.qmParam.bpStar = record.chartOption9;
        list.qmParam.bpMen = record.chartOption10;

        bundle.putSerializable("qmparam", list.qmParam);
        bundle.putString("qjinfo", record.qjInfo);
        // The "edit" mode together with autoid lets the save screen update that record; the other
        // extras refill its text fields.
        bundle.putString("saveoption", "edit");
        bundle.putInt("autoid", record.autoId);
        bundle.putString("sjdesc", record.desc);
        bundle.putString("sresult", record.result);
        bundle.putString("sycjg", record.ycjg);

        openActivity(list, QmRecordSave.class, bundle);
        list.finish();
    }

    // Asks for confirmation before deleting the tapped row's record.
    static void confirmDelete(QmRecordList list, View view)
    {
        RowHolder rowHolder = (RowHolder) view.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(list);
        builder.setTitle("提示").setMessage("确定要删除此记录吗？")
                .setPositiveButton("确定", new DeleteConfirmListener(list, rowHolder));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    // Opens the tapped row's record as a chart.
    static void openRecord(QmRecordList list, View view)
    {
        // Builds the same PersonInfo as editRecord, but passes only that to QiMen.
        RowHolder rowHolder = (RowHolder) view.getTag();
        Bundle bundle = new Bundle();
        PeoRecord record = list.recordList.records.get(rowHolder.index);

        list.qmParam = new PersonInfo();
        list.qmParam.name = record.name;
        list.qmParam.sex = record.sex;
        list.qmParam.occupation = record.desc;
        list.qmParam.birthYear = record.birthYear;
        list.qmParam.dateInfo.year = record.castYear;
        list.qmParam.dateInfo.month = record.castMonth;
        list.qmParam.dateInfo.day = record.castDay;
        list.qmParam.dateInfo.hour = record.castHour;
        list.qmParam.dateInfo.minute = record.castMinute;
        list.qmParam.qgType = record.chartOption1;
        list.qmParam.sdJuNum = record.chartOption2;
        list.qmParam.pdType = record.chartOption3;
        list.qmParam.flayMode = record.chartOption4;
        list.qmParam.sjRjFlag = record.chartOption5;
        list.qmParam.hwS = record.chartOption6;
        list.qmParam.hwX = record.chartOption7;
        list.qmParam.lYear = record.chartOption8;
        list.qmParam.bpStar = record.chartOption9;
        list.qmParam.bpMen = record.chartOption10;

        bundle.putSerializable("qmparam", list.qmParam);

        openActivity(list, QiMen.class, bundle);
        list.finish();
    }


    /**
     * The delete is skipped only when no records are loaded. Otherwise it removes the database
     * entry and then the row's view.
     */
    public final void deleteRecord(RowHolder rowHolder) {
        if(recordList.records.size() > 0)
        {
            PeoRecord peoRecord = recordList.records.get(rowHolder.index);
            DbManager dbMrg = DbManager.getInstance(context);
            dbMrg.deleteRecord(peoRecord);
            tableLayout.removeView(rowHolder.rowView);
        }
    }

    @Override
    public void onClick(DialogInterface pd, int btn) {
    }

    @Override
    public void onClick(View v)
    {
        int resid = v.getId();

        switch (resid) {
            case R.id.btn_title_left: {

                Bundle bundle = new Bundle();
                bundle.putSerializable("qmparam", qmParam);

                openActivity(this, QiMen.class, bundle);

            }break;
            // The output and input buttons open the same Browse screen; only the "inoutflag" value
            // differs.
            case R.id.btn_title_output: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("qmparam", qmParam);
                bundle.putString("inoutflag", "out");

                openActivity(this, Browse.class, bundle);

            }break;
            case R.id.btn_title_input: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("qmparam", qmParam);
                bundle.putString("inoutflag", "in");

                openActivity(this, Browse.class, bundle);

            }break;
            case R.id.btn_title_filt: {
                // The break exits the switch before navigation, so an unregistered user stays on
                // this screen.
                if( 0 == regFlag) {
                    Toast.makeText(this, "本功能需要注册后开启", Toast.LENGTH_LONG).show();
                    break;
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("qmparam", qmParam);
                openActivity(this, QmRecordFilt.class, bundle);

            }break;
            default: {

            }
        }
    }

    private void populateTable() {

        // Without a table there is nothing to fill, so the method returns before the loop.
        if (tableLayout != null) {
            tableLayout.setStretchAllColumns(true);
        }else {
            return;
        }

        try {
            for(int i=0; i < recordList.count; i++) {
                PeoRecord record = recordList.records.get(i);

                if (tableLayout != null) {
                    tableLayout.setStretchAllColumns(true);
                } else {
                    continue;
                }

                // The inner try means a failure while building one row skips only that row; the
                // loop goes on to the next record.
                try {
                    View contentView = inflater.inflate(R.layout.peo_item, null);

                    TextView textView = contentView.findViewById(R.id.autoid);
                    textView.setText(String.valueOf(record.autoId));

                    textView = contentView.findViewById(R.id.peoname);
                    textView.setText(record.name);

                    textView = contentView.findViewById(R.id.sex);
                    textView.setText(record.sex);

                    textView = contentView.findViewById(R.id.birthyear);
                    textView.setText(String.valueOf(record.birthYear));

                    textView = contentView.findViewById(R.id.sdesc);
                    textView.setText(record.desc);

                    textView = contentView.findViewById(R.id.dateinfo);
                    // Zero-padded, so 2023, 5, 7, 9 and 3 show as "2023-05-07 09:03".
                    textView.setText(String.format("%04d-%02d-%02d %02d:%02d",
                            record.castYear, record.castMonth, record.castDay, record.castHour, record.castMinute
                    ));

                    RowHolder rowHolder = new RowHolder();
                    // i is the record's position in recordList.records, which the row helpers use
                    // to look the record up again.
                    rowHolder.index = i;
                    rowHolder.rowView = contentView;

                    TextView optionButton = contentView.findViewById(R.id.but_option);
                    optionButton.setTag(rowHolder);
                    optionButton.setOnClickListener(optionClickListener);

                    tableLayout.addView(contentView);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.peolist);

        context = getApplicationContext();

        // Runtime permission checks apply only from Android 6.0 (API 23) on. Each missing
        // permission triggers a request for both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if(readPermission != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);

            if(writePermission != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
        }

        qmParam = new PersonInfo();
        Bundle bd = this.getIntent().getExtras();

        hasQmParam = false;

        filterRecord = null;

        if (bd != null) {
            if (bd.containsKey("qmparam")) {

                qmParam = (PersonInfo) bd.getSerializable("qmparam");
                qjInfo = bd.getString("qjinfo");
                hasQmParam = true;
            }

            if (bd.containsKey("filtparam")) {
                filterRecord = (PeoRecord) bd.getSerializable("filtparam");
            }

            // Reset here and set only when the extra is present, so a list opened without
            // "iRegFlag" keeps the filter gated.
            regFlag = 0;

            if (bd.containsKey("iRegFlag"))
            {
                regFlag = bd.getInt("iRegFlag");
            }

        }

        Log.v("QmRecordList", "oncreate");

        setLeftButton("返回", R.drawable.button_edge);

        TextView btn_left = findViewById(R.id.btn_title_left);
        btn_left.setOnClickListener(this);

        TextView btn_output = findViewById(R.id.btn_title_output);
        btn_output.setOnClickListener(this);

        TextView btn_input = findViewById(R.id.btn_title_input);
        btn_input.setOnClickListener(this);

        TextView btn_filt = (TextView)findViewById(R.id.btn_title_filt);
        // The filter button is hidden, so its onClick branch is reachable only if it is made
        // visible again.
        btn_filt.setVisibility(View.GONE);

        pairBuffer = new int[2];

        scrollView = findViewById(R.id.peoscroll);
        scrollView.setVisibility(View.VISIBLE);

        inflater     = LayoutInflater.from(this);
        // The inflated root of peo_list is the TableLayout itself, as the cast below shows, and
        // populateTable adds rows straight to it.
        View contentView  = inflater.inflate(R.layout.peo_list, null);
        RelativeLayout listLayout = findViewById(R.id.lay_peolist);

        listLayout.addView(contentView);

        tableLayout = (TableLayout)contentView;

        ArrayList<PeoRecord> recordArrayList = new ArrayList<PeoRecord>();
        DbManager dbMrg = DbManager.getInstance(context);

        dbMrg.queryRecords(recordArrayList, filterRecord);

        recordList.records = recordArrayList;

        // count is copied from the list size because populateTable loops up to count rather than
        // up to records.size().
        recordList.count = recordArrayList.size();

        populateTable();
    }
}
