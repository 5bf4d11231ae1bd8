/*
 * Stand-in for the maker's native chart engine (a JNI library that does not ship here and is not
 * served). Only the members the app calls. Every reply is computed from the request:
 *  9004  a chart. The calendar fields (lunar date, pillars, 旬空, solar term, 28 xiu, 12 jian,
 *        黄道/黑道, 吉神) come from cn.6tail lunar; the chart itself is a plain layout, not a
 *        divination engine: the earth plate is laid from the ju, the stars, doors and gods are
 *        turned (or flown) by the chosen pillar, the other lists follow from those.
 *  9100/9101  load/save the options in table qmoption of the database file whose path
 *        SetDbAbsPath gave (the path is process-wide); 9102 reads dbinfo.idbvercode from it.
 *  9107  lunar to solar date; 9110  a month of 42 days from the Monday on or before the 1st.
 *  9201  licence registration: always refused. 9202  a machine code derived from sUserId.
 * Unknown commands and failures answer "" (never null).
 */
package com.astro.apisdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;

public class AstroApiSdk {
    private static String dbPath = "";

    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String QIYI = "戊己庚辛壬癸丁丙乙";
    private static final String TERMS = "冬至小寒大寒立春雨水惊蛰春分清明谷雨立夏小满芒种"
            + "夏至小暑大暑立秋处暑白露秋分寒露霜降立冬小雪大雪";
    /** Ju of the 上/中/下 yuan for each term, from 冬至 on (the first twelve are 阳遁). */
    private static final String JU = "174285396852963174396417528417528639"
            + "936825714258147936714693582693582471";
    private static final String NUM = "一二三四五六七八九";
    private static final String MOUNTAINS = "壬子癸丑艮寅甲卯乙辰巽巳丙午丁未坤申庚酉辛戌乾亥";
    /** By palace number 1..9. */
    private static final String[] STARS = {"天蓬", "天芮", "天冲", "天辅", "天禽", "天心", "天柱", "天任", "天英"};
    private static final String[] DOORS = {"休门", "死门", "伤门", "杜门", "", "开门", "惊门", "生门", "景门"};
    private static final String[] PALACES = {"坎一", "坤二", "震三", "巽四", "中五", "乾六", "兑七", "艮八", "离九"};
    private static final String[] PALACE_BRANCHES = {"子", "未申", "卯", "辰巳", "", "戌亥", "酉", "丑寅", "午"};
    private static final String GUA = "坎坤震巽中乾兑艮离";
    private static final String PALACE_ELEMENT = "420023321";
    private static final String BRANCH_ELEMENT = "420021123324";
    /** 六仪击刑: the palace where 戊己庚辛壬癸 are punished. */
    private static final String XING = "328944";
    private static final String[] GODS = {"直符", "螣蛇", "太阴", "六合", "白虎", "玄武", "九地", "九天"};
    private static final String[] GUI_SHEN = {"贵人", "螣蛇", "朱雀", "六合", "勾陈", "青龙",
            "天空", "白虎", "太常", "玄武", "太阴", "天后"};
    /** 昼贵人 branch for each day stem. */
    private static final String GUI_REN = "丑子亥亥丑子丑午卯卯";
    private static final String[] YUAN = {"上元", "中元", "下元"};
    private static final String[] SJ_RJ = {"时家", "日家", "月家", "年家"};
    /** Palace numbers in the displayed grid, row-major, south up. */
    private static final int[] CELLS = {4, 9, 2, 3, 5, 7, 8, 1, 6};
    /** The eight outer palaces in turning order. */
    private static final int[] RING = {1, 8, 3, 4, 9, 2, 7, 6};

    public AstroApiSdk(String libName) {
    }

    public int SetDbAbsPath(int type, String path) {
        dbPath = path == null ? "" : path;
        return 0;
    }

    public String InvokeNormal(int cmd, String json) {
        try {
            JSONObject req = new JSONObject(json == null || json.length() == 0 ? "{}" : json);
            switch (cmd) {
                case 9004: return chart(req);
                case 9100: return loadOptions();
                case 9101: return saveOptions(req);
                case 9102: return dbVersion();
                case 9107: return lunarToSolar(req);
                case 9110: return month(req);
                case 9201: return ret(1, "注册码无效，注册失败");
                case 9202: return ret(0, machineCode(req.optString("sUserId", "")));
                default: return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String ret(int code, String desc) throws JSONException {
        return new JSONObject().put("iRetCode", code).put("sRetDesc", desc).toString();
    }

    private static String machineCode(String userId) {
        CRC32 crc = new CRC32();
        crc.update(("qm:" + userId).getBytes());
        String hex = String.format("%08X", crc.getValue());
        return hex.substring(0, 4) + "-" + hex.substring(4);
    }

    // ---- database ----

    private static SQLiteDatabase openDb() {
        File f = new File(dbPath);
        if (dbPath.length() == 0 || !f.exists())
            return null;
        return SQLiteDatabase.openDatabase(f.getAbsolutePath(), null,
                SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    private static String dbVersion() throws JSONException {
        SQLiteDatabase db = openDb();
        if (db == null)
            return "";
        try (Cursor c = db.rawQuery("select idbvercode from dbinfo", null)) {
            return c.moveToFirst() ? new JSONObject().put("iDbVerCode", c.getInt(0)).toString() : "";
        } finally {
            db.close();
        }
    }

    private static String loadOptions() throws JSONException {
        SQLiteDatabase db = openDb();
        if (db == null)
            return "";
        JSONObject out = new JSONObject();
        try (Cursor c = db.rawQuery("select skey, ivalue from qmoption", null)) {
            while (c.moveToNext())
                out.put(c.getString(0), c.getInt(1));
        } finally {
            db.close();
        }
        return out.length() == 0 ? "" : out.toString();
    }

    private static String saveOptions(JSONObject req) throws JSONException {
        SQLiteDatabase db = openDb();
        if (db == null)
            return "";
        try {
            for (Iterator<String> it = req.keys(); it.hasNext(); ) {
                String key = it.next();
                ContentValues v = new ContentValues();
                v.put("skey", key);
                v.put("ivalue", req.getInt(key));
                db.insertWithOnConflict("qmoption", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } finally {
            db.close();
        }
        return new JSONObject().put("iModelParam", 0).toString();
    }

    // ---- calendar ----

    private static String lunarToSolar(JSONObject req) throws JSONException {
        int y = req.getInt("year"), m = req.getInt("month");
        boolean leap = req.optBoolean("isRunYue");
        if (leap && LunarYear.fromYear(y).getLeapMonth() != m)
            return "";
        Solar s;
        try {
            s = Lunar.fromYmdHms(y, leap ? -m : m, req.getInt("day"), Math.max(req.optInt("hour"), 0),
                    Math.max(req.optInt("minute"), 0), 0).getSolar();
        } catch (IllegalArgumentException e) {
            return "";
        }
        return new JSONObject().put("year", s.getYear()).put("month", s.getMonth()).put("day", s.getDay())
                .put("hour", s.getHour()).put("minute", s.getMinute()).put("isRunYue", false).toString();
    }

    private static String month(JSONObject req) throws JSONException {
        int y = req.getInt("year"), m = req.getInt("month");
        Solar first = Solar.fromYmd(y, m, 1);
        Lunar ref = Solar.fromYmd(y, m, Math.max(1, Math.min(req.optInt("day", 1), 28))).getLunar();
        JSONArray days = new JSONArray();
        Solar s = first.next(-((first.getWeek() + 6) % 7));
        for (int i = 0; i < 42; i++, s = s.next(1)) {
            Lunar l = s.getLunar();
            List<String> fest = new ArrayList<String>(s.getFestivals());
            fest.addAll(l.getFestivals());
            days.put(new JSONObject().put("iYear", s.getYear()).put("iMonth", s.getMonth())
                    .put("iDay", s.getDay()).put("sJieQi", l.getJieQi())
                    .put("sDayGan", l.getDayGan()).put("sDayZhi", l.getDayZhi())
                    .put("sHoliday", fest.isEmpty() ? "" : fest.get(0))
                    .put("sNlDay", l.getDay() == 1 ? l.getMonthInChinese() + "月" : l.getDayInChinese())
                    .put("iInMonth", s.getMonth() == m ? 1 : 0)
                    .put("iWeekDay", s.getWeek() == 0 ? 7 : s.getWeek()));
        }
        return new JSONObject().put("iYear", y).put("iMonth", m)
                .put("sYearGz", ref.getYearInGanZhiByLiChun()).put("sMonthGz", ref.getMonthInGanZhi())
                .put("vecDays", days).toString();
    }

    // ---- chart ----

    private static int mod(int a, int n) {
        return ((a % n) + n) % n;
    }

    /** Index 0..59 of a 干支 pair. */
    private static int gzIndex(String gz) {
        return mod(6 * STEMS.indexOf(gz.charAt(0)) - 5 * BRANCHES.indexOf(gz.charAt(1)), 60);
    }

    /** 旺相休囚死 of element x (0 木 1 火 2 土 3 金 4 水) in season s. */
    private static String ws(int x, int s) {
        return x == s ? "旺" : mod(s + 1, 5) == x ? "相" : mod(x + 1, 5) == s ? "休" : mod(x + 2, 5) == s ? "囚" : "死";
    }

    private static String rel(int x, int p) {
        return x == p ? "比和" : mod(x + 1, 5) == p ? "生宫" : mod(p + 1, 5) == x ? "宫生"
                : mod(x + 2, 5) == p ? "克宫" : "宫克";
    }

    private static int ringIndex(int palace) {
        for (int i = 0; i < 8; i++)
            if (RING[i] == palace)
                return i;
        return ringIndex(2);
    }

    private static int el(String table, int i) {
        return table.charAt(i) - '0';
    }

    /** origin[p]: the palace whose item now stands in palace p, after the item of palace from
     *  went to palace to, turning on the ring of eight (the centre stays) or flying over 1..9. */
    private static int[] move(int from, int to, boolean fly) {
        int[] origin = new int[10];
        origin[5] = 5;
        if (fly) {
            for (int p = 1; p <= 9; p++)
                origin[p] = mod(p - 1 - (to - from), 9) + 1;
        } else {
            int o = ringIndex(to) - ringIndex(from);
            for (int r = 0; r < 8; r++)
                origin[RING[r]] = RING[mod(r - o, 8)];
        }
        return origin;
    }

    /** The 九遁 that the palace's heaven stem, door, earth stem, god and place make. */
    private static String dun(String tg, String door, String dp, String god, int p) {
        boolean yi = tg.equals("乙"), jiMen = door.equals("开门") || door.equals("休门") || door.equals("生门");
        boolean[] hit = {tg.equals("丙") && door.equals("生门") && dp.equals("丁"),
                yi && door.equals("开门") && dp.equals("己"),
                tg.equals("丁") && door.equals("休门") && god.equals("太阴"),
                tg.equals("丙") && door.equals("生门") && god.equals("九天"),
                tg.equals("丁") && door.equals("杜门") && god.equals("九地"),
                yi && jiMen && p == 4, yi && jiMen && dp.equals("辛"), yi && jiMen && p == 1,
                yi && door.equals("生门") && p == 8};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 9; i++)
            if (hit[i])
                sb.append(sb.length() == 0 ? "" : " ").append("天地人神鬼风云龙虎".charAt(i)).append("遁");
        return sb.toString();
    }

    private static String chart(JSONObject q) throws JSONException {
        Object di = q.get("sDateInfo");
        JSONObject date = di instanceof JSONObject ? (JSONObject) di : new JSONObject(di.toString());
        int yy = date.getInt("year"), mm = date.getInt("month"), dd = date.getInt("day");
        Lunar lu = Solar.fromYmdHms(yy, mm, dd, date.getInt("hour"), date.getInt("minute"), 0).getLunar();
        String[] gz = {lu.getYearInGanZhiExact(), lu.getMonthInGanZhiExact(), lu.getDayInGanZhiExact(),
                lu.getTimeInGanZhi()};
        int qg = q.optInt("iQgType"), sd = q.optInt("iSdJuNum"), pd = q.optInt("iPdType");
        int sj = mod(q.optInt("iSjRjFlag"), 4);

        // ju: from the solar term and the yuan, or as the request gives it
        String term = lu.getPrevJieQi(false).getName();
        int dayIdx = gzIndex(gz[2]);
        int yuan = mod(3 - (dayIdx - dayIdx % 5) % 12 % 3, 3);
        if (qg == 1) // 置闰 (plainly): the term in force on the 符头 day
            term = Solar.fromYmdHms(yy, mm, dd, 12, 0, 0).next(-(dayIdx % 5)).getLunar().getPrevJieQi(false).getName();
        else if (qg == 2) // 茅山: five days a yuan from the term's day
            yuan = Math.min(Solar.fromYmd(yy, mm, dd).subtract(lu.getPrevJieQi(false).getSolar()) / 5, 2);
        int t = TERMS.indexOf(term) / 2;
        boolean yang = t < 12;
        int ju = JU.charAt(t * 3 + yuan) - '0';
        String yuanText = YUAN[yuan];
        if (qg == 3) { // 阴盘: year branch + lunar month + lunar day + hour branch
            ju = mod(BRANCHES.indexOf(lu.getYearZhi()) + Math.abs(lu.getMonth()) + lu.getDay()
                    + BRANCHES.indexOf(lu.getTimeZhi()) + 1, 9) + 1;
            yuanText = "";
        }
        int n = Math.abs(sd) % 100;
        if ((qg == 99 || qg == 5) && n >= 1 && n <= 9) { // 选局, 山向
            ju = n;
            if (qg == 99 || Math.abs(sd) > 100)
                yang = sd > 0;
            yuanText = "";
        }
        int dir = yang ? 1 : -1;

        // earth plate
        String[] dp = new String[10];
        for (int k = 0; k < 9; k++)
            dp[mod(ju - 1 + k * dir, 9) + 1] = QIYI.substring(k, k + 1);

        // the moving pillar (hour, day, month or year) and its 旬
        String pillar = gz[3 - sj];
        int gi = gzIndex(pillar);
        String yi = QIYI.substring(gi / 10, gi / 10 + 1);
        String stem = pillar.substring(0, 1), branch = pillar.substring(1);
        String xk = "" + BRANCHES.charAt(mod(gi - gi % 10 + 10, 12)) + BRANCHES.charAt(mod(gi - gi % 10 + 11, 12));
        int z = 0, to = 0;
        for (int p = 1; p <= 9; p++) {
            if (dp[p].equals(yi)) z = p;
            if (dp[p].equals(stem.equals("甲") ? yi : stem)) to = p;
        }
        int bp = q.optInt("iBpGong", -1);
        if (pd == 2 && bp >= 0 && bp <= 8)
            to = bp + 1; // 变盘: the 值符 goes to the chosen palace
        int zh = z == 5 ? 2 : z, toh = to == 5 ? 2 : to;
        boolean flyStars = pd == 1 || pd == 3, flyDoors = pd == 1;
        int[] starFrom = move(flyStars ? z : zh, flyStars ? to : toh, flyStars);
        int steps = gi % 10;
        int door = mod(z - 1 + steps * dir, 9) + 1, doorYp = mod(z - 1 + steps, 9) + 1;
        int[] doorFrom = move(flyDoors ? z : zh, flyDoors ? door : (door == 5 ? 2 : door), flyDoors);
        int[] doorYpFrom = move(zh, doorYp == 5 ? 2 : doorYp, false);

        String zhiFu = STARS[zh - 1], zhiShi = DOORS[zh - 1];
        int zfAt = 0, zsAt = 0, zsYpAt = 0, ruiAt = 2;
        for (int p = 1; p <= 9; p++) {
            if (STARS[starFrom[p] - 1].equals(zhiFu)) zfAt = p;
            if (doorFrom[p] == zh) zsAt = p;
            if (doorYpFrom[p] == zh) zsYpAt = p;
            if (starFrom[p] == (q.optInt("iJgType") == 1 && yang ? 8 : 2)) ruiAt = p;
        }
        String[] sp = new String[10], spFlay = new String[10], ag = new String[10], az = new String[10];
        for (int p = 1; p <= 9; p++) { sp[p] = ""; spFlay[p] = ""; }
        for (int i = 0; i < 8; i++) {
            sp[RING[mod(ringIndex(zfAt) + i * dir, 8)]] = GODS[i];
            spFlay[mod(zfAt - 1 + i * dir, 9) + 1] = GODS[i];
        }
        int agStart = q.optInt("iAgFlag") >= 2 ? zfAt : zsAt;
        for (int i = 0; i < 9; i++) {
            int p = mod(agStart - 1 + i * dir, 9) + 1;
            ag[p] = STEMS.substring(mod(STEMS.indexOf(stem) + i, 10), mod(STEMS.indexOf(stem) + i, 10) + 1);
            az[p] = BRANCHES.substring(mod(BRANCHES.indexOf(branch) + i, 12), mod(BRANCHES.indexOf(branch) + i, 12) + 1);
        }
        // 驿马: 申子辰 in 寅, 巳酉丑 in 亥, 寅午戌 in 申, 亥卯未 in 巳
        String horse = "" + "寅亥申巳".charAt(BRANCHES.indexOf(branch) % 4);
        int season = el(BRANCH_ELEMENT, BRANCHES.indexOf(gz[1].substring(1)));
        int hwS = mod(q.optInt("iHwS"), 24), hwX = mod(q.optInt("iHwX", hwS + 12), 24);
        int sPal = RING[hwS / 3], xPal = RING[hwX / 3];

        JSONObject r = new JSONObject();
        r.put("pepName", q.optString("pepName")).put("sSex", q.optString("sSex"))
                .put("iBirthYear", q.optInt("iBirthYear")).put("sjDesc", q.optString("sjDesc"))
                .put("sDateInfo", date.toString())
                .put("sQgType", String.valueOf(qg)).put("sPdType", String.valueOf(pd))
                .put("sFlayMode", String.valueOf(q.optInt("iFlayMode"))).put("sSjRjFlag", SJ_RJ[sj])
                .put("sNlDate", "农历" + lu.getYearInGanZhi() + "年" + lu.getMonthInChinese() + "月" + lu.getDayInChinese())
                .put("sWeekDay", "星期" + lu.getWeekInChinese())
                .put("sJqInfo", term).put("sYuan", yuanText)
                .put("sGzInfo", gz[0] + " " + gz[1] + " " + gz[2] + " " + gz[3])
                .put("sXkInfo", lu.getYearXunKongExact() + " " + lu.getMonthXunKongExact() + " "
                        + lu.getDayXunKongExact() + " " + lu.getTimeXunKong())
                .put("sJuNum", (yang ? "阳遁" : "阴遁") + NUM.charAt(ju - 1) + "局")
                .put("sZhiFu", zhiFu).put("sZhiShi", zhiShi).put("sZhiShiYp", zhiShi)
                .put("sZfWz", PALACES[zfAt - 1]).put("sZsWz", PALACES[zsAt - 1]).put("sZsWzYp", PALACES[zsYpAt - 1])
                .put("sXunInfo", "甲" + BRANCHES.charAt(mod(gi - gi % 10, 12)) + yi)
                .put("sHwS", qg == 5 ? MOUNTAINS.substring(hwS, hwS + 1) : "")
                .put("sHwX", qg == 5 ? MOUNTAINS.substring(hwX, hwX + 1) : "")
                .put("sLyear", qg == 5 ? String.valueOf(q.optInt("iLyear")) : "")
                .put("sJxDayResult", TextUtils.join(" ", lu.getDayJiShen()))
                .put("sJxHourResult", lu.getTimeTianShenLuck().equals("吉") ? lu.getTimeTianShen() + "(" + lu.getTimeTianShenType() + ")" : "")
                .put("sJxDunResult", "")
                .put("sHourRuMa", "马在" + "寅亥申巳".charAt(BRANCHES.indexOf(gz[3].substring(1)) % 4))
                .put("s28Star", lu.getXiu() + lu.getZheng() + lu.getAnimal()).put("s12Jin", lu.getZhiXing())
                .put("sHdDayFlag", lu.getDayTianShenType()).put("sHdHourFlag", lu.getTimeTianShenType())
                .put("sHdHdDay", lu.getDayTianShen()).put("sHdHdHour", lu.getTimeTianShen())
                .put("s28StarResult", lu.getXiuLuck()).put("s12JinResult", "宜：" + TextUtils.join(" ", lu.getDayYi()))
                .put("sHdHdDayResult", lu.getDayTianShenLuck()).put("sHdHdHourResult", lu.getTimeTianShenLuck())
                .put("s27Star", "").put("sPpStar", "").put("sKrSheSha", "");

        String[] names = {"vecQmDp", "vecQmTp", "vecQmMp", "vecQmMpYp", "vecQmSp", "vecQmSpFlay", "vecQmTg",
                "vecQmJgTg", "vecQmJgXing", "vecQmJgTgDp", "vecQmJgXingDp", "vecQmAg", "vecQmAz", "vecQmKg",
                "vecQmYkTp", "vecQmYkDp", "vecQmMx", "vecQmAllYup", "vecQmAllNip", "vecQmAllXup", "vecQmAllScp",
                "vecQmCsSes", "vecQmDj"};
        JSONArray[] lists = new JSONArray[names.length];
        for (int i = 0; i < names.length; i++)
            lists[i] = new JSONArray();
        JSONArray palaces = new JSONArray();
        int jgDp = q.optInt("iJgType") == 1 && yang ? 8 : 2;
        for (int cell = 0; cell < 9; cell++) {
            int p = CELLS[cell];
            String star = STARS[starFrom[p] - 1], tg = dp[starFrom[p]], dr = DOORS[doorFrom[p] - 1];
            String name = PALACES[p - 1], pb = PALACE_BRANCHES[p - 1];
            String kg = (pb.contains(xk.substring(0, 1)) || pb.contains(xk.substring(1)) ? "空" : "")
                    + (pb.contains(horse) ? "马" : "");
            String azText = qg != 5 ? az[p] : p == sPal ? MOUNTAINS.charAt(hwS) + "山" : p == xPal ? MOUNTAINS.charAt(hwX) + "向" : "";
            int xi = "戊己庚辛壬癸".indexOf(tg);
            String all = tg + "|" + star + "|" + dr + "|" + sp[p] + "|" + dp[p] + "|" + name;
            String[] v = {dp[p], star, dr, DOORS[doorYpFrom[p] - 1], sp[p], spFlay[p], tg,
                    p == ruiAt ? dp[5] : "", p == ruiAt ? "禽" : "", p == jgDp ? dp[5] : "", p == jgDp ? "禽" : "",
                    ag[p], azText, kg, String.valueOf(starFrom[p]), String.valueOf(p),
                    xi >= 0 && XING.charAt(xi) - '0' == p ? "刑" : "", all, all, all, all, name,
                    name + "宫 " + pb};
            for (int i = 0; i < v.length; i++)
                lists[i].put(v[i]);
            int pe = el(PALACE_ELEMENT, p - 1), se = el(PALACE_ELEMENT, starFrom[p] - 1);
            int te = STEMS.indexOf(tg) / 2, de = el(PALACE_ELEMENT, doorFrom[p] - 1);
            palaces.put(new JSONObject().put("sTgXy", tg + "加" + dp[p]).put("sTgXy2", ag[p] + "加" + dp[p])
                    .put("sDzXy", star + "落" + name).put("sDzXy2", dr.length() == 0 ? "" : dr + "落" + name)
                    .put("sZsXy", sp[p].length() == 0 ? "" : sp[p] + "临" + name)
                    .put("sZsXy2", spFlay[p].length() == 0 ? "" : spFlay[p] + "临" + name)
                    .put("sFlyTgXy", tg).put("sFlyDzXy", az[p]).put("sDun", dun(tg, dr, dp[p], sp[p], p))
                    .put("sSgKy", tg + "+" + dp[p]).put("sSgKy2", tg + "+" + ag[p])
                    .put("sSgZy", tg + rel(te, pe)).put("sSgZy2", dp[p] + rel(STEMS.indexOf(dp[p]) / 2, pe))
                    .put("sMpky", dr.length() == 0 ? "" : dr + "加" + name)
                    .put("sStarWs", star + ws(se, q.optInt("iStarWs") == 1 ? pe : season))
                    .put("sStarWs2", star + rel(se, pe))
                    .put("sMpWs", dr.length() == 0 ? "" : dr + ws(de, season))
                    .put("sGwWs", name + "宫" + ws(pe, season))
                    .put("sXmGua", GUA.substring(p - 1, p)).put("sMgGua", GUA.substring(doorFrom[p] - 1, doorFrom[p]))
                    .put("vecDjRy", new JSONArray().put("地支：" + pb).put("地盘：" + dp[p]).put("暗干：" + ag[p])));
        }
        for (int i = 0; i < names.length; i++)
            r.put(names[i], lists[i]);

        // 月将 on the hour branch, 贵神 from the day stem's 贵人, around the twelve border cells
        int jiang = mod(13 - TERMS.indexOf(lu.getPrevQi(false).getName()) / 4, 12);
        int hb = BRANCHES.indexOf(gz[3].substring(1));
        JSONArray monthj = new JSONArray(), jingc = new JSONArray(), guiShen = new JSONArray();
        int gr = BRANCHES.indexOf(GUI_REN.charAt(STEMS.indexOf(gz[2].substring(0, 1))));
        int grAt = 0;
        for (int k = 0; k < 12; k++)
            if (mod(jiang + (k + 5) - hb, 12) == gr) grAt = k;
        for (int k = 0; k < 12; k++) {
            monthj.put(BRANCHES.substring(mod(jiang + k + 5 - hb, 12), mod(jiang + k + 5 - hb, 12) + 1));
            jingc.put(BRANCHES.substring(mod(k + 5, 12), mod(k + 5, 12) + 1));
            guiShen.put(GUI_SHEN[mod(k - grAt, 12)]);
        }
        r.put("sLrMiniResult", BRANCHES.charAt(jiang) + "将加" + gz[3].substring(1) + "时");
        r.put("vecLrMonthj", monthj).put("vecLrJingc", jingc).put("vecLrGuiShen", guiShen);
        r.put("vecQmResult", palaces);

        JSONObject yao = new JSONObject();
        String[] pillars = {"年", "月", "日", "时"};
        for (int i = 0; i < 4; i++)
            yao.put("sName" + (i + 1), pillars[i]).put("sTg" + (i + 1), gz[i].substring(0, 1))
                    .put("sDz" + (i + 1), gz[i].substring(1))
                    .put("sTgStat" + (i + 1), ws(STEMS.indexOf(gz[i].substring(0, 1)) / 2, season));
        yao.put("sDong", pillars[3 - sj]).put("iMain", 4 - sj);
        r.put("vecQmFourYao", new JSONArray().put(yao));
        return r.toString();
    }
}
