/*
 * Mutable int box that also keeps a reference to its QiMen.
 */
package com.zy.android.qm.view;

final class QiMenHolder {
    final QiMen qiMen;

    public int value;

    /**
     * value starts at 0.
     */
    QiMenHolder(QiMen owner) {
        qiMen = owner;
        value = 0;
    }
}
