/*
 * One instance is both the list's item listener and the import dialog's button listener; the
 * tapped File kept in the file field links the two, so a dialog answer always follows a file tap.
 */
package com.zy.android.qm.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A tap in Browse's file list: a folder is entered; a .zyqm file is imported, replacing
 * (覆盖导入) or adding to (追加导入) the local records.
 */
final class FileItemOnClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
    final Browse browse;
    private File file;

    FileItemOnClickListener(Browse browse) {
        this.browse = browse;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes browse.files, which must be in the same order as the list.
        file = (File) browse.files.get(position);
        if (file.isDirectory()) {
            browse.currentDir = file;
            browse.filePath = file.getPath();
            Browse.showFiles(browse, file.listFiles());
        } else {
            // 取消 has no listener and only closes the dialog.
            new AlertDialog.Builder(browse.activity).setTitle("导入记录").setMessage(file.getName())
                    .setPositiveButton("覆盖导入", this).setNegativeButton("追加导入", this)
                    .setNeutralButton("取消", null).show();
        }
    }

    public final void onClick(DialogInterface dialog, int which) {
        browse.filePath = file.getPath();
        // Only 覆盖导入 (BUTTON_POSITIVE) passes true; 追加导入 passes false.
        Browse.importRecord(browse, which == DialogInterface.BUTTON_POSITIVE);
    }
}
