// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): a WHERE clause with bound values.
// A null value makes "=" / "==" IS NULL and "!=" / "<>" IS NOT NULL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	final StringBuilder sql = new StringBuilder();
	public final List<Object> args = new ArrayList<Object>();

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().and(column, op, value);
	}

	public WhereBuilder and(String column, String op, Object value) {
		return add(" AND ", column, op, value);
	}

	public WhereBuilder or(String column, String op, Object value) {
		return add(" OR ", column, op, value);
	}

	WhereBuilder add(String join, String column, String op, Object value) {
		sql.append(sql.length() > 0 ? join : "").append(column);
		if (value != null) {
			sql.append(' ').append(op).append(" ?");
			args.add(value);
		} else {
			sql.append("=".equals(op) || "==".equals(op) ? " IS NULL" : "!=".equals(op) || "<>".equals(op) ? " IS NOT NULL" : " " + op + " NULL");
		}
		return this;
	}

	WhereBuilder add(String join, WhereBuilder group) {
		sql.append(sql.length() > 0 ? join : "").append('(').append(group.sql).append(')');
		args.addAll(group.args);
		return this;
	}

	@Override
	public String toString() {
		return sql.toString();
	}
}
