/*
 * Checks SearchParam.matches against a hand-built nine-cell chart, so the cell of each condition
 * is known: all the set conditions must hold in one cell, and gong narrows which cell.
 */
package com.zy.android.qm.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class SearchParamTest {

    /** A chart whose cell c holds stem c, door c, star c, spirits c and c+1; 离九 has 天遁. */
    static FortuneResult chart() {
        FortuneResult r = new FortuneResult();
        r.hourStem = "甲";
        for (int c = 0; c < 9; c++) {
            r.tgList.add("乙丙丁戊己庚辛壬癸".substring(c, c + 1));
            r.dpList.add("癸壬辛庚己戊丁丙乙".substring(c, c + 1));
            r.mpList.add("门" + c);
            r.tpList.add("星" + c);
            r.spList.add("神" + c);
            r.spFlayList.add("神" + (c + 1));
            QmPalace p = new QmPalace();
            p.dun = c == 1 ? "天遁 龙遁" : "";
            r.resultList.add(p);
        }
        return r;
    }

    @Test
    public void conditionsMustMeetInOneCellOfTheChosenPalace() {
        FortuneResult r = chart();
        SearchParam dun = new SearchParam();
        dun.dun = "龙遁";
        // 龙遁 matches as a part of cell 1's "天遁 龙遁"; 虎遁 appears nowhere.
        assertTrue(dun.matches(r));
        dun.dun = "虎遁";
        assertFalse(dun.matches(r));

        SearchParam p = new SearchParam();
        p.searchType = 1;
        p.hourtg = "甲";
        p.tpg = "辛"; // cell 6 = 艮八
        p.star = "星6";
        p.tpshen = "神6";
        // In cell 6 the spList entry is 神6 and the spFlayList entry is 神7.
        p.dpshen = "神7";
        // Cell 6's dpList entry is 丁, one of the two listed.
        p.dpgList.addAll(Arrays.asList("丙", "丁"));
        p.mpList.add("门6");
        assertTrue(p.matches(r));
        // 8 names cell 6, so the match stays.
        p.gong = 8;
        assertTrue(p.matches(r));
        p.gong = 1; // 坎一 is cell 7
        assertFalse(p.matches(r));
        // 0 removes the palace limit; 星5 sits in cell 5, apart from the other conditions.
        p.gong = 0;
        p.star = "星5"; // met in another cell only
        assertFalse(p.matches(r));
        p.star = null;
        p.hourtg = "乙";
        assertFalse(p.matches(r));
    }
}
