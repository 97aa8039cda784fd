/*
 * Brings a table up to date with an entity class that carries a Table annotation. It creates the
 * table if missing, then adds each Column field of the class that the table lacks.
 */
package com.syvatra.utils;

import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 表结构更新：没有表就创表，已有表补上实体新增的列
 */
public class TableUtil {

	public void updateTable(DbUtils db, Class<?> entityType) {
		String table = entityType.getAnnotation(Table.class).name();
		try {
			db.createTableIfNotExist(entityType);
			List<String> columns = new ArrayList<String>();
			Cursor cursor = db.execQuery("PRAGMA table_info(" + table + ")");
			while (cursor.moveToNext()) {
				columns.add(cursor.getString(1).toLowerCase());
			}
			cursor.close();
			// Only fields declared on this class are checked; added columns have no type and are
			// null in existing rows.
			for (Field field : entityType.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column != null && !columns.contains(column.column().toLowerCase())) {
					db.getDatabase().execSQL("ALTER TABLE " + table + " ADD COLUMN " + column.column());
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
