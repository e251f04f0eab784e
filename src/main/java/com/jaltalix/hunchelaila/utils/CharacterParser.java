package com.jaltalix.hunchelaila.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母（城市列表的字母索引用）。
 * GB2312 一级汉字（16-55区）按拼音排序，按区位码落在哪一段就得出首字母；
 * 二级汉字按部首排，城市名里常见的几个另列在表里，多音的城市名也另列。
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	/** 各字母在一级汉字里开始的区位码，最后一个是一级汉字的末尾 */
	private static final int[] SEC_POS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	/** 城市名里常见的二级汉字：字 + 首字母 */
	private static final String LEVEL2 = "亳B衢Q濮P漯L泸L儋D泾J邛Q珲H郫P綦Q阆L婺W嵊S睢S沭S溧L邳P醴L耒L汨M浏L"
			+ "鄞Y鄱P黟Y歙S岢K崂L涿Z藁G邗H盱X洮T湄M枞Z颍Y濉S砀D讷N莒J桦H鄯S兖Y郯T溆X沅Y珙G荥X偃Y渑M"
			+ "郾Y淇Q滕T郓Y鄄J茌C岱D泗S邕Y旌J";

	/** 多音字开头的城市名 */
	private static final String[][] POLYPHONE = { { "重庆", "C" }, { "番禺", "P" }, { "单县", "S" } };

	private static final Charset GB2312 = Charset.forName("GB2312");

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 第一个字的拼音首字母（大写），认不出的返回 "#"
	 */
	public String getFirstLetter(String chs) {
		if (chs == null || chs.trim().length() == 0) {
			return "#";
		}
		chs = chs.trim();
		for (int i = 0; i < POLYPHONE.length; i++) {
			if (chs.startsWith(POLYPHONE[i][0])) {
				return POLYPHONE[i][1];
			}
		}
		char c = chs.charAt(0);
		if (c < 128) {
			String s = String.valueOf(c).toUpperCase();
			return s.matches("[A-Z]") ? s : "#";
		}
		int index = LEVEL2.indexOf(c);
		if (index >= 0) {
			return String.valueOf(LEVEL2.charAt(index + 1));
		}
		byte[] bytes = String.valueOf(c).getBytes(GB2312);
		if (bytes.length < 2) {
			return "#";
		}
		int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
		for (int i = 0; i < LETTERS.length(); i++) {
			if (secPos >= SEC_POS[i] && secPos < SEC_POS[i + 1]) {
				return String.valueOf(LETTERS.charAt(i));
			}
		}
		return "#";
	}
}
