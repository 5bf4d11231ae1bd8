package com.zy.android.qm.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TableRow;

import com.zy.android.qm.R;
import com.zy.android.qm.model.QmPalace;

/**
 * Toggles the detail panel for a tapped palace cell. The view's tag must be a QiMenHolder whose
 * value indexes both qmResult.palaces and timeInfos.
 */
final class TabClickListener implements android.view.View.OnClickListener {
    final QiMen owner;

    TabClickListener(QiMen qiMen) {
        owner = qiMen;
    }

    public final void onClick(View view) {
        QiMenHolder qiMenHolder = (QiMenHolder) view.getTag();
        // Every cell's highlight is reset first. One child count bounds both rows and cells, so
        // the grid is treated as square. In lrMode the first and last row and column are skipped,
        // covering 1..count-2.
        int xFrom = owner.infoTable.getChildCount() - 1;
        int xTo = owner.infoTable.getChildCount() - 1;
        int yFrom = 0;
        int yTo = 0;
        if (owner.lrMode) {
            xFrom = owner.infoTable.getChildCount() - 2;
            xTo = owner.infoTable.getChildCount() - 2;
            yFrom = 1;
            yTo = 1;
        }
        for (int x = yFrom; x <= xFrom; x++) {
            TableRow childRow = (TableRow) owner.infoTable.getChildAt(x);
            for (int y = yTo; y <= xTo; y++) {
                childRow.getChildAt(y).findViewById(R.id.toppanel).setBackgroundColor(Color.parseColor("#fef2d8"));
            }
        }
        // Tapping the palace already shown hides every detail view and label and sets
        // leftMenuIndex to -1. The next tap on any cell then opens its panel.
        if (owner.leftMenuIndex == qiMenHolder.value) {
            owner.timeInfoText.setVisibility(View.GONE);
            owner.heavenStemText.setVisibility(View.GONE);
            owner.earthStemText.setVisibility(View.GONE);
            owner.starText.setVisibility(View.GONE);
            owner.doorText.setVisibility(View.GONE);
            owner.heavenGodText.setVisibility(View.GONE);
            owner.earthGodText.setVisibility(View.GONE);
            owner.stemStateText.setVisibility(View.GONE);
            owner.godStateText.setVisibility(View.GONE);
            owner.hiddenStemText.setVisibility(View.GONE);
            owner.palaceNameText.setVisibility(View.GONE);
            owner.godsText.setVisibility(View.GONE);
            owner.voidMarkText.setVisibility(View.GONE);
            owner.starStateText.setVisibility(View.GONE);
            owner.doorStateText.setVisibility(View.GONE);
            owner.trigramText.setVisibility(View.GONE);
            owner.horseStarText.setVisibility(View.GONE);
            owner.growthStageText.setVisibility(View.GONE);
            owner.palaceStateText.setVisibility(View.GONE);
            owner.palaceNumberText.setVisibility(View.GONE);
            owner.directionText.setVisibility(View.GONE);

            owner.timeInfoLabel.setVisibility(View.GONE);
            owner.stemLabel.setVisibility(View.GONE);
            owner.starDoorLabel.setVisibility(View.GONE);
            owner.godLabel.setVisibility(View.GONE);
            owner.hiddenStemLabel.setVisibility(View.GONE);
            owner.voidMarkLabel.setVisibility(View.GONE);
            owner.starStateLabel.setVisibility(View.GONE);
            owner.doorStateLabel.setVisibility(View.GONE);
            owner.trigramLabel.setVisibility(View.GONE);
            owner.horseStarLabel.setVisibility(View.GONE);
            owner.growthStageLabel.setVisibility(View.GONE);
            owner.palaceNumberLabel.setVisibility(View.GONE);
            owner.leftMenuIndex = -1;
        } else {
            // Set after the reset loop, so only this cell stays marked.
            view.findViewById(R.id.toppanel).setBackgroundColor(Color.parseColor("#f0e4ca"));
            QmPalace palace = (QmPalace) owner.qmResult.palaces.get(qiMenHolder.value);
            String timeInfo = owner.qmResult.timeInfos.get(qiMenHolder.value) + "\n";
            owner.timeInfoText.setText(timeInfo);
            owner.heavenStemText.setText(palace.heavenStem);
            owner.earthStemText.setText(palace.earthStem);
            owner.starText.setText(palace.star);
            owner.doorText.setText(palace.door);
            owner.heavenGodText.setText(palace.heavenGod);
            owner.earthGodText.setText(palace.earthGod);
            owner.hiddenStemText.setText(palace.hiddenStem);
            owner.palaceNameText.setText(palace.palaceName);
            owner.voidMarkText.setText(palace.voidMark);
            owner.starStateText.setText(palace.starState);
            owner.doorStateText.setText(palace.doorState);
            owner.stemStateText.setText(palace.stemState);
            owner.godStateText.setText(palace.godState);
            owner.trigramText.setText(palace.trigram);
            owner.horseStarText.setText(palace.horseStar);
            owner.growthStageText.setText(palace.growthStage);
            owner.palaceStateText.setText(palace.palaceState);
            owner.palaceNumberText.setText(palace.palaceNumber + "\n");
            owner.directionText.setText(palace.direction);

            // Each god is followed by a blank line. An empty list gives empty text.
            String gods = "";
            for (int n = 0; n < palace.gods.size(); n++) {
                gods = gods + palace.gods.get(n) + "\n\n";
            }
            owner.godsText.setText(gods);
            // Only time info and the star, door, stem, god, horse, growth and palace states are
            // shown. The other fields are filled but stay hidden.
            owner.timeInfoText.setVisibility(View.VISIBLE);
            owner.heavenStemText.setVisibility(View.GONE);
            owner.earthStemText.setVisibility(View.GONE);
            owner.starText.setVisibility(View.GONE);
            owner.doorText.setVisibility(View.GONE);
            owner.heavenGodText.setVisibility(View.GONE);
            owner.earthGodText.setVisibility(View.GONE);
            owner.hiddenStemText.setVisibility(View.GONE);
            owner.palaceNameText.setVisibility(View.GONE);
            owner.godsText.setVisibility(View.GONE);
            owner.voidMarkText.setVisibility(View.GONE);
            owner.starStateText.setVisibility(View.VISIBLE);
            owner.doorStateText.setVisibility(View.VISIBLE);
            owner.stemStateText.setVisibility(View.VISIBLE);
            owner.godStateText.setVisibility(View.VISIBLE);
            owner.trigramText.setVisibility(View.GONE);
            owner.horseStarText.setVisibility(View.VISIBLE);
            owner.growthStageText.setVisibility(View.VISIBLE);
            owner.palaceNumberText.setVisibility(View.GONE);
            owner.directionText.setVisibility(View.GONE);

            owner.palaceStateText.setVisibility(View.VISIBLE);
            owner.timeInfoLabel.setVisibility(View.VISIBLE);
            owner.stemLabel.setVisibility(View.GONE);
            owner.starDoorLabel.setVisibility(View.GONE);
            owner.godLabel.setVisibility(View.GONE);
            owner.hiddenStemLabel.setVisibility(View.GONE);
            owner.voidMarkLabel.setVisibility(View.GONE);
            owner.starStateLabel.setVisibility(View.VISIBLE);
            owner.doorStateLabel.setVisibility(View.VISIBLE);
            owner.trigramLabel.setVisibility(View.GONE);
            owner.horseStarLabel.setVisibility(View.VISIBLE);
            owner.growthStageLabel.setVisibility(View.VISIBLE);
            owner.palaceNumberLabel.setVisibility(View.GONE);
            // Hides fields that would only repeat another: an empty void mark, an earth stem or
            // god equal to the heaven one, or a hidden stem matching either stem.
            if (palace.voidMark.equals("")) {
                owner.voidMarkText.setVisibility(View.GONE);
                owner.voidMarkLabel.setVisibility(View.GONE);
            }
            if (palace.heavenStem.equals(palace.earthStem)) {
                owner.earthStemText.setVisibility(View.GONE);
            }
            if (palace.heavenGod.equals(palace.earthGod)) {
                owner.earthGodText.setVisibility(View.GONE);
            }
            if ((palace.hiddenStem.equals(palace.heavenStem)) || (palace.hiddenStem.equals(palace.earthStem))) {
                owner.hiddenStemText.setVisibility(View.GONE);
            }
            // Records the open palace so a second tap on it closes the panel.
            owner.leftMenuIndex = qiMenHolder.value;
        }
    }
}
