// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): an SQL statement with its bound values.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
	public final String sql;
	public final Object[] bindArgs;

	public SqlInfo(String sql, Object... bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs;
	}
}
