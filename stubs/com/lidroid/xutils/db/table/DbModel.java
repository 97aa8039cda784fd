// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): one row of DbUtils.findDbModelAll,
// keyed by the column names of the query ("lactation", "count(wid)").
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel extends HashMap<String, String> {
	public String getString(String column) {
		return get(column);
	}
}
