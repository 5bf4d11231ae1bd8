package com.zy.android.qm.view;

final class QiMenHolder {
    final QiMen qiMen;

    public int value;

    /**
     * The constructor is private, so only code in this class can create an instance; value starts
     * at 0.
     */
    private QiMenHolder(QiMen q) {
        qiMen = q;
        value = 0;
    }
}
