/*
 * Holds one computed chart result: scalar strings, a DateInfo, and many Vectors, most of strings,
 * with resultList holding QmPalace objects and fourYaoList holding FourYaoEntry objects. The
 * constructor sets sample person values, empty strings and empty lists, so the object can be read
 * before any parse. fromJson fills everything from one JSON string in a fixed order: scalars, then
 * dayStem and hourStem derived from sGzInfo, then every list is cleared and refilled from its
 * array key, and last the palace and four-yao objects are built. A JSONException in the outer
 * block ends the parse at that key.
 */
package com.zy.android.qm.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FortuneResult {
	public String name;
	public String sex;
	public int birthYear;
	public String occupation;
	/**
	 * fromJson fills this object field by field instead of replacing it, so the same DateInfo
	 * instance is kept across parses.
	 */
	public DateInfo dateInfo;
	public String qgType;
	public String pdType;
	public String flayMode;
	public String sjRjFlag;
	public String lunarDate;
	public String weekDay;
	public String jieQiInfo;
	public String yuan;
	public String gzInfo;
	public String xkInfo;
	public String juNum;
	public String zhiFu;
	public String zhiShi;
	public String zhiShiYp;
	public String zfWz;
	public String zsWz;
	public String zsWzYp;
	public String xunInfo;
	public String hwS;
	public String hwX;
	public String lYear;
	public String jxDayResult;
	public String jxHourResult;
	public String jxDunResult;
	public String lrMiniResult;
	public String hourRuMa;
	public String star28;
	public String jin12;
	public String hdDayFlag;
	public String hdHourFlag;
	public String hdHdDay;
	public String hdHdHour;
	/**
	 * dayStem and hourStem are not set by the constructor; they stay null until fromJson reaches
	 * the sGzInfo split.
	 */
	public String dayStem;
	public String hourStem;
	public String star28Result;
	public String jin12Result;
	public String hdHdDayResult;
	public String hdHdHourResult;
	public String star27;
	public String ppStar;
	public String krSheSha;
	/**
	 * Every list below except resultList and fourYaoList is filled by fillList with the string
	 * elements of one JSON array.
	 */
	public Vector dpList;
	public Vector tpList;
	public Vector mpList;
	public Vector mpYpList;
	public Vector spList;
	public Vector spFlayList;
	public Vector tgList;
	public Vector jgTgList;
	public Vector jgXingList;
	public Vector jgTgDpList;
	public Vector jgXingDpList;
	public Vector agList;
	public Vector azList;
	public Vector kgList;
	public Vector ykTpList;
	public Vector ykDpList;
	public Vector mxList;
	public Vector allYupList;
	public Vector allNipList;
	public Vector allXupList;
	public Vector allScpList;
	public Vector csSesList;
	public Vector resultList;
	public Vector lrMonthList;
	public Vector lrJingcList;
	public Vector lrGuiShenList;
	public Vector djList;
	public Vector bzRuMaList;
	public Vector fourYaoList;
	
	/**
	 * Defaults give a sample person and empty content, so views can read every field except
	 * dayStem and hourStem without null checks.
	 */
	public FortuneResult(){
		this.name = "张三";
		this.sex = "男";
		this.birthYear = 1980;
		this.occupation = "占事";
		this.dateInfo = new DateInfo();
		this.qgType = "1";
		this.pdType = "1";
		this.flayMode = "0";
		this.sjRjFlag = "时家";
		this.lunarDate = "";
		this.weekDay = "";
		this.jieQiInfo = "";
		this.yuan = "";
		this.gzInfo = "";
		this.xkInfo = "";
		this.juNum = "";
		this.zhiFu = "";
		this.zhiShi = "";
		this.zhiShiYp = "";
		this.zfWz = "";
		this.zsWz = "";
		this.zsWzYp = "";
		this.xunInfo = "";
		this.hwS = "";
		this.hwX = "";
		this.lYear = "";
		this.jxDayResult = "";
		this.jxHourResult = "";
		this.jxDunResult = "";
		this.lrMiniResult = "";
		this.hourRuMa = "";
		this.star28 = "";
		this.jin12 = "";
		this.hdDayFlag = "";
		this.hdHourFlag = "";
		this.hdHdDay = "";
		this.hdHdHour = "";
		this.star28Result = "";
		this.jin12Result = "";
		this.hdHdDayResult = "";
		this.hdHdHourResult = "";
		this.star27 = "";
		this.ppStar = "";
		this.krSheSha = "";
		
		this.dpList = new Vector();
		this.tpList = new Vector();
		this.mpList = new Vector();
		this.mpYpList = new Vector();
		this.spList = new Vector();
		this.spFlayList = new Vector();
		this.tgList = new Vector();
		this.jgTgList = new Vector();
		this.jgXingList = new Vector();
		this.jgTgDpList = new Vector();
		this.jgXingDpList = new Vector();
				
		this.agList = new Vector();
		this.azList = new Vector();
		this.kgList = new Vector();
		this.ykTpList = new Vector();
		this.ykDpList = new Vector();
		this.mxList = new Vector();
		this.allYupList = new Vector();
		this.allNipList = new Vector();
		this.allXupList = new Vector();
		this.allScpList = new Vector();
		this.csSesList = new Vector();
		this.resultList = new Vector();
		
		this.lrMonthList = new Vector();
		this.lrJingcList = new Vector();
		this.lrGuiShenList = new Vector();
		
		this.djList = new Vector();
		this.bzRuMaList = new Vector();
		
		this.fourYaoList = new Vector();
	}
	
	/**
	 * Appends without clearing, which is why fromJson clears all targets first. An element whose
	 * getString throws is logged and skipped, so the vector can end up shorter than the array; the
	 * loop still goes on to the next index.
	 */
	private static void fillList(JSONArray fromJson, Vector toVector) {
		int length = fromJson.length();
		for (int i=0;i<length;i++) {
			try {
				toVector.add(fromJson.getString(i));
			} catch (JSONException je) {
				je.printStackTrace();
			}
		}
	}
	/**
	 * Callers must pass text that parses to an object: JsonUtils.parse returns null for null,
	 * blank or malformed text, and the first getString on null then throws NullPointerException,
	 * which the JSONException catch does not handle.
	 */
	public  final void fromJson(String json){
		try {
			JSONObject jObj = JsonUtils.parse(json); 

			this.name = jObj.getString("pepName");
			this.sex = jObj.getString("sSex");
			this.birthYear = jObj.getInt("iBirthYear");
			this.occupation = jObj.getString("sjDesc");
			
			// The date is read as a string under sDateInfo and then parsed again on its own.
			String ddiStr = jObj.getString("sDateInfo");
			
			// The inner try keeps a missing or mistyped date key from ending the whole parse; date
			// fields read before the failing key keep their new values and the rest keep their old
			// ones.
			try {
				JSONObject ddiObj = JsonUtils.parse(ddiStr);
				this.dateInfo.year = ddiObj.getInt("year");
				this.dateInfo.month = ddiObj.getInt("month");
				this.dateInfo.day = ddiObj.getInt("day");
				this.dateInfo.hour = ddiObj.getInt("hour");
				this.dateInfo.minute = ddiObj.getInt("minute");
				this.dateInfo.isRunYue = ddiObj.getBoolean("isRunYue");				
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
			
			this.qgType = jObj.getString("sQgType");
			
			this.pdType = jObj.getString("sPdType");			
			this.flayMode = jObj.getString("sFlayMode");
			
			this.sjRjFlag = jObj.getString("sSjRjFlag");
			this.lunarDate = jObj.getString("sNlDate");
			this.weekDay = jObj.getString("sWeekDay");
			this.jieQiInfo = jObj.getString("sJqInfo");
			this.yuan = jObj.getString("sYuan");
			this.gzInfo = jObj.getString("sGzInfo");
			// normalize separators to full-width spaces, then take the first character of the third and fourth parts
			this.gzInfo = this.gzInfo.replaceAll(" ", "　");
			// Example: with gzInfo "AB CD EF GH" the split gives four parts, so dayStem is E and
			// hourStem is G. Two separators in a row produce an empty part and shift the indexes;
			// fewer than four parts throws ArrayIndexOutOfBoundsException, and an empty third or
			// fourth part throws StringIndexOutOfBoundsException, neither of which the
			// JSONException catch handles.
			String[] gza = this.gzInfo.split("　");
			this.dayStem = gza[2].substring(0, 1);
			this.hourStem = gza[3].substring(0, 1);
			
			this.xkInfo = jObj.getString("sXkInfo");
			// xkInfo gets the same space-to-full-width replacement but is not split.
			this.xkInfo = this.xkInfo.replaceAll(" ", "　");
			
			this.juNum = jObj.getString("sJuNum");
			this.zhiFu = jObj.getString("sZhiFu");
			this.zhiShi = jObj.getString("sZhiShi");
			this.zhiShiYp = jObj.getString("sZhiShiYp");			
			this.zfWz = jObj.getString("sZfWz");			
			this.zsWz = jObj.getString("sZsWz");			
			this.zsWzYp = jObj.getString("sZsWzYp");
			
			this.xunInfo = jObj.getString("sXunInfo");
			this.hwS = jObj.getString("sHwS");
			this.hwX = jObj.getString("sHwX");
			this.lYear = jObj.getString("sLyear");
			this.jxDayResult = jObj.getString("sJxDayResult");
			this.jxHourResult = jObj.getString("sJxHourResult");
			this.jxDunResult = jObj.getString("sJxDunResult");
			this.lrMiniResult = jObj.getString("sLrMiniResult");
			this.hourRuMa = jObj.getString("sHourRuMa");
			this.star28 = jObj.getString("s28Star");
			this.jin12 = jObj.getString("s12Jin");
			
			this.hdDayFlag = jObj.getString("sHdDayFlag");
			this.hdHourFlag = jObj.getString("sHdHourFlag");
			this.hdHdDay = jObj.getString("sHdHdDay");
			this.hdHdHour = jObj.getString("sHdHdHour");
			this.star28Result = jObj.getString("s28StarResult");
			this.jin12Result = jObj.getString("s12JinResult");
			this.hdHdDayResult = jObj.getString("sHdHdDayResult");
			this.hdHdHourResult = jObj.getString("sHdHdHourResult");
			this.star27 = jObj.getString("s27Star");
			this.ppStar = jObj.getString("sPpStar");
			
			this.krSheSha = jObj.getString("sKrSheSha");
			
			
			// All lists are cleared before any is refilled, so a repeated fromJson never appends
			// to old data. If a later key fails, the list for that key and every list after it
			// stay empty.
			this.dpList.clear();
			this.tpList.clear();
			this.mpList.clear();
			this.mpYpList.clear();
			this.spList.clear();
			this.spFlayList.clear();
			this.tgList.clear();
			this.jgTgList.clear();
			this.jgXingList.clear();
			this.jgTgDpList.clear();
			this.jgXingDpList.clear();
			
			this.resultList.clear();
			this.agList.clear();
			this.azList.clear();
			this.kgList.clear();
			this.ykTpList.clear();
			this.ykDpList.clear();
			this.mxList.clear();
			this.allYupList.clear();
			this.allNipList.clear();
			this.allXupList.clear();
			this.allScpList.clear();
			this.csSesList.clear();
			
			this.lrMonthList.clear();
			this.lrJingcList.clear();
			this.lrGuiShenList.clear();
						
			this.djList.clear();
			this.bzRuMaList.clear();
			
			this.fourYaoList.clear();
			
			// Each getJSONArray throws when its key is missing or not an array, which ends the
			// whole parse at that point.
			JSONArray jArr = jObj.getJSONArray("vecQmDp");
			fillList(jArr, this.dpList);
			
			jArr = jObj.getJSONArray("vecQmTp");
			fillList(jArr, this.tpList);
			

			jArr = jObj.getJSONArray("vecQmMp");
			fillList(jArr, this.mpList);
			

			jArr = jObj.getJSONArray("vecQmMpYp");
			fillList(jArr, this.mpYpList);
			

			jArr = jObj.getJSONArray("vecQmSp");
			fillList(jArr, this.spList);
			

			jArr = jObj.getJSONArray("vecQmSpFlay");
			fillList(jArr, this.spFlayList);
			

			jArr = jObj.getJSONArray("vecQmTg");
			fillList(jArr, this.tgList);
			
			jArr = jObj.getJSONArray("vecQmJgTg");
			fillList(jArr, this.jgTgList);

			jArr = jObj.getJSONArray("vecQmJgXing");
			fillList(jArr, this.jgXingList);
			
			jArr = jObj.getJSONArray("vecQmJgTgDp");
			fillList(jArr, this.jgTgDpList);
			
			jArr = jObj.getJSONArray("vecQmJgXingDp");
			fillList(jArr, this.jgXingDpList);
			

			jArr = jObj.getJSONArray("vecQmAg");
			fillList(jArr, this.agList);
			

			jArr = jObj.getJSONArray("vecQmAz");
			fillList(jArr, this.azList);
			

			jArr = jObj.getJSONArray("vecQmKg");
			fillList(jArr, this.kgList);
			

			jArr = jObj.getJSONArray("vecQmYkTp");
			fillList(jArr, this.ykTpList);
			

			jArr = jObj.getJSONArray("vecQmYkDp");
			fillList(jArr, this.ykDpList);
			

			jArr = jObj.getJSONArray("vecQmMx");
			fillList(jArr, this.mxList);
			

			jArr = jObj.getJSONArray("vecQmAllYup");
			fillList(jArr, this.allYupList);
			

			jArr = jObj.getJSONArray("vecQmAllNip");
			fillList(jArr, this.allNipList);
			

			jArr = jObj.getJSONArray("vecQmAllXup");
			fillList(jArr, this.allXupList);
			

			jArr = jObj.getJSONArray("vecQmAllScp");
			fillList(jArr, this.allScpList);
			

			jArr = jObj.getJSONArray("vecQmCsSes");
			fillList(jArr, this.csSesList);
			
			jArr = jObj.getJSONArray("vecLrMonthj");
			fillList(jArr, this.lrMonthList);
			
			jArr = jObj.getJSONArray("vecLrJingc");
			fillList(jArr, this.lrJingcList);
			
			jArr = jObj.getJSONArray("vecLrGuiShen");
			fillList(jArr, this.lrGuiShenList);
						
			jArr = jObj.getJSONArray("vecQmDj");
			fillList(jArr, this.djList);
			
			// vecBzRuMa is the only optional array: isNull is true for an absent or JSON null key,
			// and then bzRuMaList stays empty.
			if (!jObj.isNull("vecBzRuMa"))
			{
				jArr = jObj.getJSONArray("vecBzRuMa");
				fillList(jArr, this.bzRuMaList);
			}			
			// Each vecQmResult element is cast to JSONObject and becomes one QmPalace, added to
			// resultList in array order.
			jArr = jObj.getJSONArray("vecQmResult");
			int jLen = jArr.length();		
			JSONObject pObj;
			for (int i=0;i<jLen;i++) {
				pObj = (JSONObject) jArr.get(i);
				
				QmPalace qmp = new QmPalace();
				qmp.tgXy = pObj.getString("sTgXy");
				qmp.tgXy2 = pObj.getString("sTgXy2");
				qmp.dzXy = pObj.getString("sDzXy");
				qmp.dzXy2 = pObj.getString("sDzXy2");
				qmp.zsXy = pObj.getString("sZsXy");
				qmp.zsXy2 = pObj.getString("sZsXy2");
				
				qmp.flyTgXy = pObj.getString("sFlyTgXy");
				qmp.flyDzXy = pObj.getString("sFlyDzXy");
				qmp.dun = pObj.getString("sDun");
				qmp.sgKy = pObj.getString("sSgKy");
				qmp.sgKy2 = pObj.getString("sSgKy2");
				qmp.sgZy = pObj.getString("sSgZy");
				qmp.sgZy2 = pObj.getString("sSgZy2");				
				qmp.mpKy = pObj.getString("sMpky");
				qmp.starWs = pObj.getString("sStarWs");
				qmp.starWs2 = pObj.getString("sStarWs2");
				qmp.mpWs = pObj.getString("sMpWs");
				qmp.gwWs = pObj.getString("sGwWs");
				qmp.xmGua = pObj.getString("sXmGua");
				qmp.mgGua = pObj.getString("sMgGua");
				
				// vecDjRy elements are cast to String, so each must be a JSON string.
				JSONArray djarr = pObj.getJSONArray("vecDjRy");
				
				int djlen = djarr.length();
				for (int ii=0;ii<djlen;ii++) {
					qmp.djRyList.add((String) djarr.get(ii));
				}
				
				resultList.add(qmp);
			}
			
			// Each four-yao element is turned back into text and parsed again before its keys are
			// read.
			JSONArray FourYaoArr = jObj.getJSONArray("vecQmFourYao");
			int FourYaolen = FourYaoArr.length();
			for (int i = 0; i < FourYaolen; i++) {
				FourYaoEntry entry = new FourYaoEntry();
				JSONObject entryObj = (JSONObject) FourYaoArr.get(i);
				String str = entryObj.toString();
				// The inner catch means a missing key leaves that entry partly filled, with fields
				// before the failing key set and the rest at their defaults.
				try {
					JSONObject parsedEntry = JsonUtils.parse(str); 
					entry.name1 = parsedEntry.getString("sName1");
					entry.name2 = parsedEntry.getString("sName2");
					entry.name3 = parsedEntry.getString("sName3");
					entry.name4 = parsedEntry.getString("sName4");
					entry.tg1 = parsedEntry.getString("sTg1");
					entry.tg2 = parsedEntry.getString("sTg2");
					entry.tg3 = parsedEntry.getString("sTg3");
					entry.tg4 = parsedEntry.getString("sTg4");
					entry.dz1 = parsedEntry.getString("sDz1");
					entry.dz2 = parsedEntry.getString("sDz2");
					entry.dz3 = parsedEntry.getString("sDz3");
					entry.dz4 = parsedEntry.getString("sDz4");
					entry.tgStat1 = parsedEntry.getString("sTgStat1");
					entry.tgStat2 = parsedEntry.getString("sTgStat2");
					entry.tgStat3 = parsedEntry.getString("sTgStat3");
					entry.tgStat4 = parsedEntry.getString("sTgStat4");
					entry.dong = parsedEntry.getString("sDong");
					// iMain is the one integer key in an entry; all the others are read as
					// strings.
					entry.main = parsedEntry.getInt("iMain");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The entry is added even when the inner read failed, so fourYaoList gets one
				// entry for each array element.
				fourYaoList.add(entry);
			}
		
		} catch (JSONException e) {
			// Fields read before the failing key keep their new values, later scalars keep what
			// they had, and lists already cleared stay empty or partly filled.
			e.printStackTrace();
		}
	}
}
