// Stand-in for ActiveAndroid's ActiveAndroid (not served by any registry): the SQLite database of the models,
// opened by initialize(Context); each model's table is created on its first use.
package activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import activeandroid.annotation.Column;
import activeandroid.annotation.Table;

public final class ActiveAndroid {
	private static SQLiteDatabase sDb;
	private static final Set<String> sTables = new HashSet<String>();

	public static synchronized void initialize(Context context) {
		sDb = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
		sTables.clear();
	}

	public static SQLiteDatabase getDatabase() {
		return sDb;
	}

	public static void beginTransaction() {
		sDb.beginTransaction();
	}

	public static void setTransactionSuccessful() {
		sDb.setTransactionSuccessful();
	}

	public static void endTransaction() {
		sDb.endTransaction();
	}

	/** The @Column fields of a model class and its superclasses. */
	public static List<Field> getColumns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Column.class)) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	/** The table name of a model class; the table is created if this database does not have it yet. */
	public static synchronized String getTableName(Class<?> type) {
		String name = type.getAnnotation(Table.class).name();
		if (sTables.add(name)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
					.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
			Map<String, String> groups = new LinkedHashMap<String, String>();
			Map<String, Column.ConflictAction> actions = new LinkedHashMap<String, Column.ConflictAction>();
			for (Field f : getColumns(type)) {
				Column column = f.getAnnotation(Column.class);
				sql.append(", ").append(column.name()).append(" TEXT");
				for (int i = 0; i < column.uniqueGroups().length; i++) {
					String group = column.uniqueGroups()[i];
					groups.put(group, groups.containsKey(group) ? groups.get(group) + ", " + column.name() : column.name());
					actions.put(group, column.onUniqueConflicts()[i]);
				}
			}
			for (String group : groups.keySet()) {
				sql.append(", UNIQUE (").append(groups.get(group)).append(") ON CONFLICT ").append(actions.get(group));
			}
			sDb.execSQL(sql.append(")").toString());
		}
		return name;
	}
}
