/*
 * Form screen that collects an owner's name, gender, house orientation, floor and birth date.
 * Tapping a row hides the keyboard and opens a choice dialog or a date wheel. This activity is the
 * positive-button listener for all three and tells them apart with isOwnDialog; a chosen date goes
 * through showBirthDate, which displays it only if it is not in the future. On save, the visible
 * texts are copied into the public static fields and the bundle, and onRestoreInstanceState puts
 * them back into the views.
 */
package com.zy.android.qm.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.android.qm.R;
import com.zy.android.qm.model.ExtraParams;
import com.zy.android.qm.util.ChoiceDialog;

import java.util.Calendar;

/**
 * 基本信息收集页面
 *
 */
public class BaseInfo extends AbsActivity implements DialogInterface.OnClickListener, View.OnClickListener
{
	/**房主名字**/
    public static String hosterName;
    /**性别**/
    public static String gender;
    /**公历**/
    public static String newBirth;
    /**农历**/
    public static String oldBirth;
    /**房屋座向**/
    public static String build;
    /**房屋所在楼层**/
    public static String floorNumber;
    /**
     * 风水参数
     */
    ExtraParams fscsParams;
    /**房主名字**/
    private EditText nameInput;
    /**性别**/
    private LinearLayout genderRow;
    private TextView genderText;
    /**
     * The row click builds a dialog only while this is null, so once it is set, further taps open
     * nothing until something resets it to null.
     */
    ChoiceDialog genderDialog;
    /**座向**/
    private LinearLayout buildRow;
    private TextView buildText;
    /**
     * Same null guard as genderDialog.
     */
    ChoiceDialog buildDialog;
    /**房屋所在楼层*/
    EditText floorInput;
    /**出生日期*/
    private RelativeLayout birthRow;
    private TextView newBirthText;
    private TextView oldBirthText;
    /**
     * Same null guard as genderDialog.
     */
    DateWheelDialog birthDialog;
    /**
     * Birth date parts; the month is stored 1-based (January is 1), unlike Calendar's 0-based
     * MONTH.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    /**
     * Captured once when the activity is built and never refreshed, so it stays on its original
     * day if the screen is left open past midnight.
     */
    private final Calendar today = Calendar.getInstance();
    private TextWatcher floorWatcher = new LeadingZeroWatcher(this);
    
    /**
     * Computes the lunar text and always stores year, 1-based month and day from date, even for a
     * future date; only today or earlier updates the two labels, otherwise a toast is shown and
     * the labels keep their old text.
     */
    private void showBirthDate(Calendar date)
    {
    	//显示农历
        LunarDate lunar=new LunarDate(date);
        String lunarText="农历:"+lunar.toLunarString();
        birthYear = date.get(Calendar.YEAR);
        birthMonth = date.get(Calendar.MONTH)+1;
        birthDay = date.get(Calendar.DAY_OF_MONTH);
        // The same-day test is needed because today keeps its creation time of day, so a date
        // picked for today can lie later than it.
        if ((today.get(Calendar.YEAR) == date.get(Calendar.YEAR) && today.get(Calendar.MONTH) == date.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)) || today.after(date)){
        	//出生日期是当前日期或在当前日期之前的时候才会显示
	    	oldBirthText.setText(lunarText);
	        // Month and day are not zero-padded (month 3, day 5 render as -3-5); the row click
	        // later splits this text on '-' to preload the date wheel.
	        newBirthText.setText(birthYear+"-"+birthMonth+"-"+birthDay);
        }else{
        	Toast.makeText(this, getString(R.string.txt_date), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Only the positive button is handled here; the negative button of a ChoiceDialog has its
        // own reset listener, and other buttons fall through.
        switch (which)
        {
        case DialogInterface.BUTTON_POSITIVE:
            if (genderDialog != null && genderDialog.isOwnDialog(dialog))
            {
                // getSelectedItem also commits the choice inside the dialog, so a later cancel
                // restores this row.
                genderText.setText(genderDialog.getSelectedItem());
            }
            else if (buildDialog != null && buildDialog.isOwnDialog(dialog))
            {
                buildText.setText(buildDialog.getSelectedItem());
            }
            else if (birthDialog != null && birthDialog.isOwnDialog(dialog))
            {
            	birthYear = birthDialog.getYear();
            	birthMonth = birthDialog.getMonth();
            	birthDay = birthDialog.getDay();
            	// Month goes back to 0-based for Calendar. The date carries the current time of
            	// day, which is later than today's, so a pick of today's date passes showBirthDate
            	// only through its same-day test.
            	Calendar date=Calendar.getInstance();
            	date.set(birthYear, birthMonth-1, birthDay);
                showBirthDate(date);
            }
            break;
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Hides the keyboard for both text fields before any row action, whichever field had
        // focus.
        InputMethodManager inputManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
        inputManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(floorInput.getWindowToken(), 0);
        switch (id)
        {
        case R.id.linear_gender:
            if (genderDialog == null)
            {
                genderDialog = (new ChoiceDialog()).show(activity, getString(R.string.txt_choice), R.array.gender, genderText.getText().toString(), this);
                genderDialog.getDialog().setOnDismissListener(new BaseInfoGenderDismissListener(this));
            }
            break;

        case R.id.linear_build:
            if (buildDialog == null)
            {
                buildDialog = (new ChoiceDialog()).show(activity, "", R.array.build, buildText.getText().toString(), this);
                buildDialog.getDialog().setOnDismissListener(new BaseInfoBuildDismissListener(this));
            }
            break;

        case R.id.linear_birth:
            if (birthDialog == null)
            {
                int birth[] = null;
                if (newBirthText == null)
                    birth = null;
                else
                {
                	String [] dateParts=TextUtils.split(newBirthText.getText().toString(), "-");
                	// Fewer than three parts leaves birth null, and a non-numeric part makes
                	// parseInt throw NumberFormatException. The month is made 0-based, so text
                	// ending in -3-5 yields month 2 and day 5.
                	if(dateParts.length < 3)
                		birth = null;
                	else
                		birth = new int[] { Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[2])};
                }
                
                // Starts the wheel at the date currently shown in the new-birth label.
                birthDialog=(new DateWheelDialog()).showWheels(activity, "请设置出生日期", birth[0], birth[1], birth[2], 1, 1, this);
                birthDialog.getDialog().setOnDismissListener(new BaseInfoBirthDismissListener(this));
            }
            break;
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; AbsActivity.onCreate sets no content, so calling super
        // first is allowed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hoster_info);
        // The title-bar setters rely on the helper built in super.onCreate.
        setTitleText(getString(R.string.title_infos));
        setLeftButton(getString(R.string.pre_step), R.drawable.btn_back);
        setLeftButtonListener(new FinishClickListener(this));
        setRightButton(getString(R.string.jump_step));
        setRightButtonListener(new NoOpClickListener(this));
        genderRow = findViewById(R.id.linear_gender);
        buildRow = findViewById(R.id.linear_build);
        birthRow = findViewById(R.id.linear_birth);
        genderText = genderRow.findViewById(R.id.txt_gender);
        // Defaults are the first gender entry and the second orientation entry (index 1); each
        // choice dialog later preselects the row whose text matches the label.
        genderText.setText(getResources().getStringArray(R.array.gender)[0]);
        buildText = buildRow.findViewById(R.id.txt_house_build);
        buildText.setText(getResources().getStringArray(R.array.build)[1]);
        newBirthText = birthRow.findViewById(R.id.txt_new_birth);
        oldBirthText = birthRow.findViewById(R.id.txt_old_birth);
        genderRow.setOnClickListener(this);
        buildRow.setOnClickListener(this);
        birthRow.setOnClickListener(this);
        nameInput = findViewById(R.id.txt_hoster_name);
        nameInput.setHint("姓名不得超过7个字符");
        // Name is capped at 7 characters and floor at 3, matching the hints; the length filter
        // alone does not reject a floor such as 0 or 000.
        nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
        floorInput = findViewById(R.id.Edit_floor);
        floorInput.setHint("所在楼层为1到999层之间");
        floorInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        floorInput.addTextChangedListener(floorWatcher);
        // Fills the labels with today's date. The date is created after today, so
        // today.after(date) is false and it is shown through the same-day test.
        Calendar date=Calendar.getInstance();
        birthYear=date.get(Calendar.YEAR);
        birthMonth=date.get(Calendar.MONTH)+1;
        birthDay=date.get(Calendar.DAY_OF_MONTH);
        showBirthDate(date);
        fscsParams = ExtraParams.getInstance();
    }


    /*
     * 恢复数据
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Runs after onCreate, so these values overwrite the defaults set there. The keys must
        // match those written in onSaveInstanceState, including the lowercase oldbirth.
        super.onRestoreInstanceState(savedInstanceState);
        nameInput.setText(savedInstanceState.getString("name"));
        genderText.setText(savedInstanceState.getString("gender"));
        newBirthText.setText(savedInstanceState.getString("newBirth"));
        oldBirthText.setText(savedInstanceState.getString("oldbirth"));
        buildText.setText(savedInstanceState.getString("build"));
        floorInput.setText(savedInstanceState.getString("number"));
    }

    /*
     * 保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Copies into the static fields as well as the bundle, so the last saved values stay
        // readable from other classes for as long as the process lives.
        hosterName = nameInput.getText().toString();
        gender = genderText.getText().toString();
        newBirth = newBirthText.getText().toString();
        oldBirth = oldBirthText.getText().toString();
        build = buildText.getText().toString();
        floorNumber = floorInput.getText().toString();
        outState.putString("name", hosterName);
        outState.putString("gender", gender);
        outState.putString("newBirth", newBirth);
        outState.putString("oldbirth", oldBirth);
        outState.putString("build", build);
        outState.putString("number", floorNumber);
    }
}
