// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the SELECT on a bean's table for DbUtils;
// groupBy(..).select(..) makes the query of DbUtils.findDbModelAll.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.annotation.Table;

public class Selector {
	public final Class<?> type;
	public final String table;
	public final WhereBuilder where = new WhereBuilder();
	private String columns = "*", groupBy = "", orderBy = "";
	private int limit = -1, offset;

	private Selector(Class<?> type) {
		this.type = type;
		table = type.getAnnotation(Table.class).name();
	}

	public static Selector from(Class<?> type) {
		return new Selector(type);
	}

	public Selector where(String column, String op, Object value) {
		return and(column, op, value);
	}

	public Selector and(String column, String op, Object value) {
		where.add(" AND ", column, op, value);
		return this;
	}

	public Selector and(WhereBuilder group) {
		where.add(" AND ", group);
		return this;
	}

	public Selector or(WhereBuilder group) {
		where.add(" OR ", group);
		return this;
	}

	public Selector expr(String expr) {
		where.sql.append(' ').append(expr);
		return this;
	}

	public Selector orderBy(String column) {
		return orderBy(column, false);
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy += (orderBy.isEmpty() ? " ORDER BY " : ", ") + column + (desc ? " DESC" : "");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Selector groupBy(String column) {
		groupBy = " GROUP BY " + column;
		return this;
	}

	public Selector select(String... columns) {
		this.columns = String.join(", ", columns);
		return this;
	}

	@Override
	public String toString() {
		return "SELECT " + columns + " FROM " + table + (where.sql.length() > 0 ? " WHERE " + where : "") + groupBy + orderBy
				+ " LIMIT " + limit + " OFFSET " + offset;
	}
}
