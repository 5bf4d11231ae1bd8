/*
 * DeleteConfirmListener hands it to QmRecordList.deleteRecord on confirm.
 */
package com.zy.android.qm.view;

import android.view.View;

/**
 * One row of QmRecordList: the record's index in the list and the row's view.
 */
final class RowHolder {
    int index;
    View rowView;
}
