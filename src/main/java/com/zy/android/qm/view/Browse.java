/*
 * Shows a folder browser over external storage that lists only subfolders and .zyqm record files,
 * and uses it either to export the app's record database to a .zyqm file or to import such a file
 * back. onCreate reads the qmparam and inoutflag extras and lists the storage root. For each
 * folder, showFiles rebuilds two parallel lists, files and fileItems, and attaches an item
 * listener built with this activity. filePath is the shared state: the folder an export is written
 * to, or the file an import reads. The package-private static wrappers let other classes in the
 * package reach the private importRecord and showFiles.
 */
package com.zy.android.qm.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.android.qm.R;
import com.zy.android.qm.db.DbManager;
import com.zy.android.qm.model.PersonInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Browse extends Activity implements View.OnClickListener {

	/**
	 * Both storage permissions are requested together, whichever one is missing; the answer
	 * arrives in onRequestPermissionsResult.
	 */
	private static String[] storagePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private static int permissionRequestCode = 1;

	/**
	 * Folder currently listed; onKeyDown walks it up toward the storage root.
	 */
	File currentDir;
	String filePath;
	private String inOutFlag;
	Activity activity;
	private ListView fileList = null;
	/**
	 * Holds the File behind each list row, in the same order as fileItems.
	 */
	List files = null;//list of files

	/**
	 * One map per row with the keys picture and name, read by the SimpleAdapter in showFiles.
	 */
	private ArrayList fileItems;

	// 0: 目录, 1: .zyqm 记录文件, 2: 其他文件
	private static int fileType(File file) {
		// The directory test runs first, so a folder named like x.zyqm is type 0, not 1; the
		// suffix test ignores case, so A.ZYQM is type 1.
		if (file.isDirectory()) {
			return 0;
		} else {
			String name = file.getName().toLowerCase();
			if (name.endsWith(".zyqm")) {
				return 1;
			}
		}

		return 2;
	}

	/**
	 * Index 0 is the icon for .zyqm rows and index 1 the icon for folder rows, as showFiles uses
	 * them.
	 */
	private int[] iconIds = { R.drawable.doc, R.drawable.dir };
	/**
	 * Starts cls with bundle as its extras, then finishes the given activity so Back does not
	 * return to it.
	 */
	private static void launchAndFinish(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Package-private bridge so other classes in this package can run the private import with an
	 * overwrite choice.
	 */
	static void importRecord(Browse browse, boolean isOverWrite) {
		browse.importRecord(isOverWrite);
	}

	static void showFiles(Browse browse, File[] files) {
		browse.showFiles(files);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runtime permission checks apply only from Android M onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
			}
		}
		appContext = this.getApplicationContext();
		setContentView(R.layout.browse);

		// A missing extras bundle or flag throws inside this try; the exception is printed and the
		// screen stays without a list.
		try {
			Bundle bundle = this.getIntent().getExtras();

			qmParam = (PersonInfo) bundle.getSerializable("qmparam");
			inOutFlag = bundle.getString("inoutflag");

			fileList = this.findViewById(R.id.mylist);

			TextView backButton = this.findViewById(R.id.btn_title_left);
			TextView okButton = this.findViewById(R.id.btn_title_ok);

			backButton.setOnClickListener(this);

			// Only the exact value in hides the OK button; any other value shows it, and onClick
			// then exports only for out.
			if (inOutFlag.equals("in")) {
				okButton.setVisibility(View.GONE);
			} else {
				okButton.setVisibility(View.VISIBLE);
				okButton.setOnClickListener(this);
			}
			// get and show files/folders under the storage root
			try {
				currentDir = Environment.getExternalStorageDirectory();
				filePath = currentDir.getPath(); // export goes here until a folder is tapped
				File[] entries = currentDir.listFiles();
				// listFiles returns null for an unreadable folder, and the list is then left
				// unset.
				if (entries != null) {
					showFiles(entries);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.btn_title_left:
			// Going back to QmRecordList carries qmParam along so that screen gets it again.
			bundle.putSerializable("qmparam", qmParam);
			Browse.launchAndFinish(this, QmRecordList.class, bundle);
			finish();
			break;
		case R.id.btn_title_ok:
			if (inOutFlag.equals("out")) {
				// Each part is zero-padded, so month 3 and day 9 become 0309 after the four-digit
				// year, giving one file name per day.
				String ymd = String.format("%04d%02d%02d", qmParam.dateInfo.year, qmParam.dateInfo.month, qmParam.dateInfo.day);

				String fileName = "正易奇门记录" + ymd + ".zyqm";

				// filePath holds the folder shown (the storage root until a folder is tapped). A slash is added only when missing, so the file name is not glued onto the
				// last folder name.
				String dstPath = filePath;
				if (!dstPath.substring(dstPath.length() - 1).equals("/")) {
					dstPath += "/";
				}

				dstPath += fileName;

				File file = new File(dstPath);
				// A new export file is first created from the raw qmrecord template. An existing
				// file is kept and emptied, so a second export that day does not repeat the records.
				if (!file.exists()) {
					if (!RawFileUtil.copyRawToFile(this.appContext, R.raw.qmrecord, file)) {
						Toast.makeText(this, "导出文件失败-创建文件失败", Toast.LENGTH_LONG).show();
						break;
					}
				} else {
					DbManager.getInstance(this.appContext).resetDatabase(dstPath);
				}

				// The app's own record database under zhengyi on external storage is the source of
				// an export and the target of an import.
				String srcPath =
					Environment.getExternalStorageDirectory() + "/zhengyi/qmrecord.db";
				DbManager qmRecordDb =
					DbManager.getInstance(this.appContext);
				// copyRecords takes the source path first and the destination second; importRecord
				// swaps the two.
				if (!qmRecordDb.copyRecords(srcPath, dstPath)) {
					Toast.makeText(this, "导出文件失败", Toast.LENGTH_LONG).show();
					break;
				}
				// Reached only when both file steps succeeded, because each failure breaks out of
				// the switch first.
				Toast.makeText(this, "己导出文件到:" + dstPath, Toast.LENGTH_LONG).show();
			} else {
				// With any flag other than out, OK imports without resetting the app database
				// first.
				this.importRecord(false);
			}
			break;
		default:
			break;
		}
	}

	private void importRecord(boolean isOverWrite) {
		try {
			// The extension check ignores case; copyRecords reads the path as it is.
			String lowerCasePath = filePath.toLowerCase();
			if (!lowerCasePath.endsWith(".zyqm")) {
				Toast.makeText(this, "请先选择扩展名为.zyqm的文件", Toast.LENGTH_LONG).show();
			} else {
				DbManager qmRecordDb =
					DbManager.getInstance(this.appContext);
				String srcPath =
					Environment.getExternalStorageDirectory() + "/zhengyi/qmrecord.db";
				// Overwrite resets the app database before the copy; without it the copy runs on
				// the database as it is.
				if (isOverWrite) {
					qmRecordDb.resetDatabase(srcPath);
				}
				if (!qmRecordDb.copyRecords(filePath, srcPath)) {
					Toast.makeText(this, "导入文件失败", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, "导入文件成功 ", Toast.LENGTH_LONG).show();
					Bundle bundle = new Bundle();
					bundle.putSerializable("qmparam", qmParam);
					// On success the screen returns to the record list with qmParam.
					Browse.launchAndFinish(this, QmRecordList.class, bundle);
				}
			}
		} catch (Exception e) {
			// Any exception is reported to the user as a toast carrying its message.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only directories and .zyqm files are listed; other files and null entries are skipped, and an
	 * unreadable folder (null) lists nothing. files and fileItems grow in the same loop, so row i
	 * of the list always shows files.get(i).
	 */
	private void showFiles(File[] files) {
		try {
			if (files == null)
				files = new File[0];
			fileItems = new ArrayList();//arraylist to hold file objects
			this.files = new ArrayList();
			for (File file : files) {
				if (file != null) {
					if (fileType(file) == 1) {// .zyqm record file
						this.files.add(file);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("picture", iconIds[0]);
						map.put("name", file.getName());
						fileItems.add(map);
					} else if (fileType(file) == 0) {// directory
						this.files.add(file);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("picture", iconIds[1]);
						map.put("name", file.getName());
						fileItems.add(map);
					}
				}
			}

			// Maps the picture key to R.id.picture and the name key to R.id.stext in each myitem
			// row.
			SimpleAdapter adap = new SimpleAdapter(this, fileItems, R.layout.myitem, new String[] { "picture", "name" }, new int[] {
					R.id.picture, R.id.stext });
			fileList.setAdapter(adap);
			// A fresh listener, built with this activity, is attached on each refresh.
			fileList.setOnItemClickListener(new FileItemOnClickListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// At the storage root Back closes the screen; in a subfolder it moves up one level and
			// relists.
			if (currentDir.isDirectory()) {
				if (currentDir.equals(Environment.getExternalStorageDirectory())) {
					finish();
				} else {
					currentDir = currentDir.getParentFile();
					showFiles(currentDir.listFiles());
				}
			}
			// If currentDir is a file, Back lists the folder that holds it.
			if (currentDir.isFile() && currentDir.getParentFile().isDirectory()) {
				currentDir = currentDir.getParentFile();
				showFiles(currentDir.listFiles());
			}
			filePath = currentDir.getPath(); // export goes to the folder now shown
		}

		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array shows nothing; one or more denials show a single toast.
		int length = grantResults.length;
		if (length > 0) {
			int denied = 0;
			for (int g : grantResults) {
				if (g != PackageManager.PERMISSION_GRANTED) {
					denied++;
				}
			}
			if (denied != 0) {
				Toast.makeText(this, "没有授权，无法导入导出", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Application context used for DbManager and for copying the raw template.
	 */
	private Context appContext;
	/**
	 * Received and passed on through the qmparam extra; the export file name takes its date.
	 */
	private PersonInfo qmParam = null;

}
