/*
 * Orders SortModel entries by their sort-letter string: entries whose letter is "#" go after all
 * others, and the rest follow String.compareTo.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import com.jaltalix.hunchelaila.bean.SortModel;

import java.util.Comparator;

/**
 * 城市按首字母排序，"#"（非字母）排最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1.equals(l2)) {
			return 0;
		} else if (l1.equals("#")) {
			return 1;
		} else if (l2.equals("#")) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
