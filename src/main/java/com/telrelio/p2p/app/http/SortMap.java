/*
 * Copies a map into a TreeMap ordered by MapKeyComparator. Null or empty input returns null, not
 * an empty map.
 */
package com.telrelio.p2p.app.http;

import java.util.Map;
import java.util.TreeMap;

public class SortMap {

	public static Map<String, Object> sortMapByKey(Map<String, Object> map) { // 按Key进行排序
		Map<String, Object> sortMap = null;
		if (map == null || map.isEmpty()) {
			return null;
		}
		sortMap = new TreeMap<String, Object>(new MapKeyComparator());
		sortMap.putAll(map);
		return sortMap;
	}

}
