/*
 * Enum of three kinds: XK, PL and MG.
 */
package com.zy.android.qm.view;

enum QiMenKind {

    XK,
    PL,
    MG
}
