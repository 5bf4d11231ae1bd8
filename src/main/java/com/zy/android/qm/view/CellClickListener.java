/*
 * Handles taps on the palace cells of QiMen's chart grid. Each tap first resets every cell's
 * highlight. It then either closes the detail panel, when the palace already open is tapped again,
 * or fills the panel from the tapped palace's QmPalace and time text. The listener reads and
 * writes QiMen's fields directly: infoTable, lrMode, qmResult, selectedPalaceIndex, and the detail
 * and title views. selectedPalaceIndex is the only state carried from one tap to the next, and it
 * decides which branch runs.
 */
package com.zy.android.qm.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TableRow;

import com.zy.android.qm.R;
import com.zy.android.qm.model.QmPalace;

/**
 * Toggles the detail panel for a tapped palace cell. The view's tag must be a QiMenHolder whose
 * value indexes both qmResult.resultList and djList.
 */
final class CellClickListener implements android.view.View.OnClickListener {
    /**
     * The chart screen whose grid, result data and detail views are read and changed on every tap.
     */
    final QiMen owner;

    CellClickListener(QiMen qiMen) {
        owner = qiMen;
    }

    public final void onClick(View view) {
        // The tag must be a QiMenHolder; any other tag makes this cast fail.
        QiMenHolder qiMenHolder = (QiMenHolder) view.getTag();
        // Every cell's highlight is reset first. One child count bounds both rows and cells, so
        // the grid is treated as square. In lrMode the first and last row and column are skipped,
        // covering 1..count-2.
        int lastRow = owner.infoTable.getChildCount() - 1;
        int lastColumn = owner.infoTable.getChildCount() - 1;
        int firstRow = 0;
        int firstColumn = 0;
        if (owner.lrMode) {
            lastRow = owner.infoTable.getChildCount() - 2;
            lastColumn = owner.infoTable.getChildCount() - 2;
            firstRow = 1;
            firstColumn = 1;
        }
        // For example, 5 rows in lrMode reset rows and columns 1 to 3, the inner 3 by 3 block.
        // Each row must be a TableRow and each cell must contain a toppanel view, or the calls
        // below fail.
        for (int row = firstRow; row <= lastRow; row++) {
            TableRow childRow = (TableRow) owner.infoTable.getChildAt(row);
            for (int column = firstColumn; column <= lastColumn; column++) {
                childRow.getChildAt(column).findViewById(R.id.toppanel).setBackgroundColor(Color.parseColor("#fef2d8"));
            }
        }
        // Tapping the palace already shown hides every detail view and label and sets
        // selectedPalaceIndex to -1. The next tap on any cell then opens its panel.
        if (owner.selectedPalaceIndex == qiMenHolder.value) {
            // Every detail view and title that the open branch can show is hidden here, so a view
            // made visible below must also be listed here or it would remain after a close.
            owner.qmDjView.setVisibility(View.GONE);
            owner.tgXyView.setVisibility(View.GONE);
            owner.tgXy2View.setVisibility(View.GONE);
            owner.dzXyView.setVisibility(View.GONE);
            owner.dzXy2View.setVisibility(View.GONE);
            owner.zsXyView.setVisibility(View.GONE);
            owner.zsXy2View.setVisibility(View.GONE);
            owner.sgZyView.setVisibility(View.GONE);
            owner.sgZy2View.setVisibility(View.GONE);
            owner.flyTgXyView.setVisibility(View.GONE);
            owner.flyDzXyView.setVisibility(View.GONE);
            owner.ryXyView.setVisibility(View.GONE);
            owner.dunView.setVisibility(View.GONE);
            owner.sgKyView.setVisibility(View.GONE);
            owner.sgKy2View.setVisibility(View.GONE);
            owner.mgGuaView.setVisibility(View.GONE);
            owner.starDzView.setVisibility(View.GONE);
            owner.starGwView.setVisibility(View.GONE);
            owner.menWzView.setVisibility(View.GONE);
            owner.gwWsView.setVisibility(View.GONE);
            owner.xmGuaView.setVisibility(View.GONE);

            owner.titleQmDjView.setVisibility(View.GONE);
            owner.titleTgXyView.setVisibility(View.GONE);
            owner.titleDzXyView.setVisibility(View.GONE);
            owner.titleZsXyView.setVisibility(View.GONE);
            owner.titleRyXyView.setVisibility(View.GONE);
            owner.titleDunView.setVisibility(View.GONE);
            owner.titleSgKyView.setVisibility(View.GONE);
            owner.titleSgZyView.setVisibility(View.GONE);
            owner.titleXmGuaView.setVisibility(View.GONE);
            owner.titleStarWsView.setVisibility(View.GONE);
            owner.titleMenWsView.setVisibility(View.GONE);
            owner.titleGwWsView.setVisibility(View.GONE);
            owner.selectedPalaceIndex = -1;
        } else {
            // Set after the reset loop, so only this cell stays marked.
            view.findViewById(R.id.toppanel).setBackgroundColor(Color.parseColor("#f0e4ca"));
            // value indexes both resultList and djList, so each must have an entry for every
            // tappable cell, or get throws.
            QmPalace palace = (QmPalace) owner.qmResult.resultList.get(qiMenHolder.value);
            String timeInfo = owner.qmResult.djList.get(qiMenHolder.value) + "\n";
            owner.qmDjView.setText(timeInfo);
            owner.tgXyView.setText(palace.tgXy);
            owner.tgXy2View.setText(palace.tgXy2);
            owner.dzXyView.setText(palace.dzXy);
            owner.dzXy2View.setText(palace.dzXy2);
            owner.zsXyView.setText(palace.zsXy);
            owner.zsXy2View.setText(palace.zsXy2);
            owner.flyTgXyView.setText(palace.flyTgXy);
            owner.flyDzXyView.setText(palace.flyDzXy);
            owner.dunView.setText(palace.dun);
            owner.sgKyView.setText(palace.sgKy);
            owner.sgKy2View.setText(palace.sgKy2);
            owner.sgZyView.setText(palace.sgZy);
            owner.sgZy2View.setText(palace.sgZy2);
            owner.mgGuaView.setText(palace.mgGua);
            owner.starDzView.setText(palace.starWs);
            owner.starGwView.setText(palace.starWs2);
            owner.menWzView.setText(palace.mpWs);
            owner.gwWsView.setText(palace.gwWs + "\n");
            owner.xmGuaView.setText(palace.xmGua);

            // Each god is followed by a blank line. An empty list gives empty text.
            String gods = "";
            for (int n = 0; n < palace.djRyList.size(); n++) {
                // With two items x and y the text becomes x\n\ny\n\n; the string is rebuilt on
                // each pass.
                gods = gods + palace.djRyList.get(n) + "\n\n";
            }
            owner.ryXyView.setText(gods);
            // Only time info and the star, door, stem, god, horse, growth and palace states are
            // shown. The other fields are filled but stay hidden.
            owner.qmDjView.setVisibility(View.VISIBLE);
            owner.tgXyView.setVisibility(View.GONE);
            owner.tgXy2View.setVisibility(View.GONE);
            owner.dzXyView.setVisibility(View.GONE);
            owner.dzXy2View.setVisibility(View.GONE);
            owner.zsXyView.setVisibility(View.GONE);
            owner.zsXy2View.setVisibility(View.GONE);
            owner.flyTgXyView.setVisibility(View.GONE);
            owner.flyDzXyView.setVisibility(View.GONE);
            owner.ryXyView.setVisibility(View.GONE);
            owner.dunView.setVisibility(View.GONE);
            owner.sgKyView.setVisibility(View.VISIBLE);
            owner.sgKy2View.setVisibility(View.VISIBLE);
            owner.sgZyView.setVisibility(View.VISIBLE);
            owner.sgZy2View.setVisibility(View.VISIBLE);
            owner.mgGuaView.setVisibility(View.GONE);
            owner.starDzView.setVisibility(View.VISIBLE);
            owner.starGwView.setVisibility(View.VISIBLE);
            owner.gwWsView.setVisibility(View.GONE);
            owner.xmGuaView.setVisibility(View.GONE);

            owner.menWzView.setVisibility(View.VISIBLE);
            owner.titleQmDjView.setVisibility(View.VISIBLE);
            owner.titleTgXyView.setVisibility(View.GONE);
            owner.titleDzXyView.setVisibility(View.GONE);
            owner.titleZsXyView.setVisibility(View.GONE);
            owner.titleRyXyView.setVisibility(View.GONE);
            owner.titleDunView.setVisibility(View.GONE);
            owner.titleSgKyView.setVisibility(View.VISIBLE);
            owner.titleSgZyView.setVisibility(View.VISIBLE);
            owner.titleXmGuaView.setVisibility(View.GONE);
            owner.titleStarWsView.setVisibility(View.VISIBLE);
            owner.titleMenWsView.setVisibility(View.VISIBLE);
            owner.titleGwWsView.setVisibility(View.GONE);
            // Hides fields that would only repeat another: an empty void mark, an earth stem or
            // god equal to the heaven one, or a hidden stem matching either stem.
            if (palace.dun.equals("")) {
                owner.dunView.setVisibility(View.GONE);
                owner.titleDunView.setVisibility(View.GONE);
            }
            if (palace.tgXy.equals(palace.tgXy2)) {
                owner.tgXy2View.setVisibility(View.GONE);
            }
            if (palace.zsXy.equals(palace.zsXy2)) {
                owner.zsXy2View.setVisibility(View.GONE);
            }
            if ((palace.flyTgXy.equals(palace.tgXy)) || (palace.flyTgXy.equals(palace.tgXy2))) {
                owner.flyTgXyView.setVisibility(View.GONE);
            }
            // Records the open palace so a second tap on it closes the panel.
            owner.selectedPalaceIndex = qiMenHolder.value;
        }
    }
}
