// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): a small ORM over the app's SQLite
// database "xUtils.db". Tables come from the bean classes (@Table name, @Column names, else field names; only String,
// int and double fields are columns, so lists are not). One shared instance per database, kept open.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {
	private static final String NAME = "xUtils.db";
	/**
	 * Only these three field types become columns here; xUtils maps more types, such as long,
	 * boolean and Date, through its column converters.
	 */
	private static final List<Class<?>> TYPES = Arrays.asList(String.class, int.class, double.class);
	private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();
	private static DbUtils shared;
	private final String path;
	private final Context context;
	private SQLiteDatabase db;
	private boolean allowTransaction;

	public static class DaoConfig {
		/**
		 * The context is ignored and the config holds nothing in this stub; in xUtils the
		 * DaoConfig keeps the context and carries the database name, version and upgrade listener.
		 */
		public DaoConfig(Context context) {
		}
	}

	/**
	 * Empty in this stub; in xUtils the listener declares onUpgrade(DbUtils, int, int), called
	 * when the configured database version rises.
	 */
	public interface DbUpgradeListener {
	}

	private interface Op<T> {
		T run() throws Exception;
	}

	private interface Row<T> {
		T read(Cursor c) throws Exception;
	}

	private DbUtils(Context context, String path) {
		this.path = path;
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private synchronized SQLiteDatabase db() {
		if (db == null || !db.isOpen()) {
			db = context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
		}
		return db;
	}

	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath(NAME).getPath();
		if (shared == null || !shared.path.equals(path)) {
			shared = new DbUtils(context, path);
		}
		return shared;
	}

	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	public SQLiteDatabase getDatabase() {
		return db();
	}

	// the app's threads share one instance and close it when each is done; the connection stays open for the others
	public void close() {
	}

	public void createTableIfNotExist(Class<?> type) throws DbException {
		run(false, () -> createTable(type));
	}

	public void dropTable(Class<?> type) throws DbException {
		run(false, () -> {
			db().execSQL("DROP TABLE IF EXISTS " + table(type));
			return null;
		});
	}

	public void save(Object bean) throws DbException {
		run(true, () -> insert(bean, false));
	}

	public void saveAll(List<?> beans) throws DbException {
		run(true, () -> {
			if (beans != null) {
				for (Object bean : beans) {
					insert(bean, false);
				}
			}
			return null;
		});
	}

	/** Inserts when the key is 0 or no row has it, else updates that row. */
	public void saveOrUpdate(Object bean) throws DbException {
		run(true, () -> {
			createTable(bean.getClass());
			if (id(bean.getClass()).getInt(bean) == 0 || updateRow(bean, null, null) == 0) {
				insert(bean, true);
			}
			return null;
		});
	}

	public void update(Object bean) throws DbException {
		run(true, () -> updateRow(bean, null, null));
	}

	/** Writes the named columns (a null field as NULL) into the rows the WhereBuilder selects. */
	public void update(Object bean, WhereBuilder where, String... columns) throws DbException {
		run(true, () -> updateRow(bean, where, Arrays.asList(columns)));
	}

	public void delete(Class<?> type, WhereBuilder where) throws DbException {
		run(true, () -> remove(type, where));
	}

	public void deleteAll(Class<?> type) throws DbException {
		run(true, () -> remove(type, null));
	}

	public void deleteAll(List<?> beans) throws DbException {
		run(true, () -> {
			// A null list ends in a DbException here, since run wraps the NullPointerException;
			// xUtils returns at once on a null or empty list.
			for (Object bean : beans) {
				Field id = id(bean.getClass());
				remove(bean.getClass(), WhereBuilder.b(column(id), "=", id.get(bean)));
			}
			return null;
		});
	}

	/** Null when the table does not exist yet. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Class<T> type) throws DbException {
		return findAll(Selector.from(type));
	}

	/** Null when the table does not exist yet. A raw List, as DepartureListActivity casts the result. */
	@SuppressWarnings("rawtypes")
	public List findAll(Selector selector) throws DbException {
		return rows(selector, c -> {
			Constructor<?> make = selector.type.getDeclaredConstructor();
			make.setAccessible(true);
			Object bean = make.newInstance();
			for (Field f : fields(selector.type)) {
				int i = c.getColumnIndex(column(f));
				if (i >= 0 && !c.isNull(i)) {
					f.set(bean, value(c, i, f.getType()));
				}
			}
			return bean;
		});
	}

	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public <T> T findById(Class<T> type, Object id) throws DbException {
		return findFirst(Selector.from(type).where(column(id(type)), "=", id));
	}

	/** The rows of a groupBy(..).select(..) query; null when the table does not exist yet. */
	public List<DbModel> findDbModelAll(Selector selector) throws DbException {
		return rows(selector, c -> {
			DbModel model = new DbModel();
			for (int i = 0; i < c.getColumnCount(); i++) {
				model.put(c.getColumnName(i), c.getString(i));
			}
			return model;
		});
	}

	public long count(Selector selector) throws DbException {
		return run(false, () -> {
			if (!exists(selector.type)) {
				return 0L;
			}
			try (Cursor c = query("SELECT COUNT(*) FROM (" + selector + ")", selector.where.args.toArray())) {
				return c.moveToNext() ? c.getLong(0) : 0L;
			}
		});
	}

	public Cursor execQuery(String sql) throws DbException {
		return execQuery(new SqlInfo(sql));
	}

	/** Runs the statement at once (so an UPDATE takes effect too) and returns its rows. */
	public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
		return run(false, () -> {
			Cursor c = query(sqlInfo.sql, sqlInfo.bindArgs);
			c.getCount();
			return c;
		});
	}

	private <T> T run(boolean write, Op<T> op) throws DbException {
		boolean transaction = write && allowTransaction;
		try {
			if (transaction) {
				db().beginTransaction();
			}
			try {
				T result = op.run();
				if (transaction) {
					db().setTransactionSuccessful();
				}
				return result;
			} finally {
				if (transaction) {
					db().endTransaction();
				}
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> rows(Selector selector, Row<T> row) throws DbException {
		return run(false, () -> {
			if (!exists(selector.type)) {
				return null;
			}
			List<T> list = new ArrayList<T>();
			try (Cursor c = query(selector.toString(), selector.where.args.toArray())) {
				while (c.moveToNext()) {
					list.add(row.read(c));
				}
			}
			return list;
		});
	}

	private Cursor query(String sql, Object[] args) {
		String[] strings = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			strings[i] = String.valueOf(args[i]);
		}
		return db().rawQuery(sql, strings);
	}

	private int write(String sql, List<Object> args, boolean insert) {
		try (SQLiteStatement s = db().compileStatement(sql)) {
			for (int i = 0; i < args.size(); i++) {
				DatabaseUtils.bindObjectToProgram(s, i + 1, args.get(i));
			}
			return insert ? (int) s.executeInsert() : s.executeUpdateDelete();
		}
	}

	private boolean exists(Class<?> type) {
		try (Cursor c = db().rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] {table(type)})) {
			return c.moveToNext();
		}
	}

	private Void createTable(Class<?> type) {
		if (exists(type)) {
			return null;
		}
		Field id = id(type);
		StringBuilder columns = new StringBuilder();
		for (Field f : fields(type)) {
			columns.append(columns.length() > 0 ? ", " : "").append(column(f))
					.append(f.getType() == String.class ? " TEXT" : f.getType() == double.class ? " REAL" : " INTEGER")
					.append(f != id ? "" : " PRIMARY KEY AUTOINCREMENT");
		}
		db().execSQL("CREATE TABLE " + table(type) + " (" + columns + ")");
		Table t = type.getAnnotation(Table.class);
		if (t != null && !t.execAfterTableCreated().isEmpty()) {
			db().execSQL(t.execAfterTableCreated());
		}
		return null;
	}

	/** Inserts the bean; a key of 0 (or any, unless keepId) is assigned by the database and written back. */
	private Void insert(Object bean, boolean keepId) throws Exception {
		Class<?> type = bean.getClass();
		createTable(type);
		Field id = id(type);
		boolean assign = !keepId || id.getInt(bean) == 0;
		StringBuilder columns = new StringBuilder(), marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (Field f : fields(type)) {
			if (!assign || f != id) {
				columns.append(columns.length() > 0 ? ", " : "").append(column(f));
				marks.append(marks.length() > 0 ? ", ?" : "?");
				args.add(f.get(bean));
			}
		}
		int row = write("INSERT INTO " + table(type) + " (" + columns + ") VALUES (" + marks + ")", args, true);
		if (assign) {
			id.setInt(bean, row);
		}
		return null;
	}

	/** Updates the named columns (all when null) of the rows matching where (the bean's key when null). */
	private int updateRow(Object bean, WhereBuilder where, List<String> names) throws Exception {
		Class<?> type = bean.getClass();
		if (!exists(type)) {
			return 0;
		}
		Field id = id(type);
		if (where == null) {
			where = WhereBuilder.b(column(id), "=", id.get(bean));
		}
		StringBuilder set = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (Field f : fields(type)) {
			if (f != id && (names == null || names.contains(column(f)))) {
				set.append(set.length() > 0 ? ", " : "").append(column(f)).append(" = ?");
				args.add(f.get(bean));
			}
		}
		args.addAll(where.args);
		return set.length() == 0 ? 0 : write("UPDATE " + table(type) + " SET " + set + " WHERE " + where, args, false);
	}

	private Void remove(Class<?> type, WhereBuilder where) {
		if (exists(type)) {
			write("DELETE FROM " + table(type) + (where == null ? "" : " WHERE " + where), where == null ? new ArrayList<Object>() : where.args, false);
		}
		return null;
	}

	private static String table(Class<?> type) {
		return Selector.from(type).table;
	}

	private static List<Field> fields(Class<?> type) {
		return FIELDS.computeIfAbsent(type, t -> {
			List<Field> list = new ArrayList<Field>();
			for (Class<?> c = t; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers()) && TYPES.contains(f.getType())) {
						f.setAccessible(true);
						list.add(f);
					}
				}
			}
			return list;
		});
	}

	/** The @Id field (an int). */
	private static Field id(Class<?> type) {
		for (Field f : fields(type)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
		}
		// A class without an @Id field gives null here, so the callers fail on it; xUtils also
		// takes a field named id or _id as the key.
		return null;
	}

	private static String column(Field f) {
		Column c = f.getAnnotation(Column.class);
		return c != null ? c.column() : f.getName();
	}

	private static Object value(Cursor c, int i, Class<?> t) {
		if (t == String.class) {
			return c.getString(i);
		} else if (t == int.class) {
			return c.getInt(i);
		}
		return c.getDouble(i);
	}
}
