// Stand-in for ActiveAndroid's query.From (not served by any registry): the body of a Select or Delete, run on the models' SQLite database.
package activeandroid.query;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import activeandroid.ActiveAndroid;
import activeandroid.Model;

public final class From {
	private final Class<? extends Model> mType;
	private final boolean mDelete;
	private final StringBuilder mJoin = new StringBuilder();
	private String mWhere = "";
	private String mOrderBy = "";
	private String[] mArgs = {};

	From(Class<? extends Model> type, boolean delete) {
		mType = type;
		mDelete = delete;
	}

	public From innerJoin(Class<? extends Model> type) {
		mJoin.append(" INNER JOIN ").append(ActiveAndroid.getTableName(type));
		return this;
	}

	public From on(String on) {
		mJoin.append(" ON ").append(on);
		return this;
	}

	public From where(String clause, Object... args) {
		mWhere = " WHERE " + clause;
		mArgs = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			mArgs[i] = String.valueOf(args[i]);
		}
		return this;
	}

	public From orderBy(String orderBy) {
		mOrderBy = " ORDER BY " + orderBy;
		return this;
	}

	/** Runs the Delete, or the Select returning its models. */
	@SuppressWarnings("unchecked")
	public <T extends Model> List<T> execute() {
		String table = ActiveAndroid.getTableName(mType);
		if (mDelete) {
			ActiveAndroid.getDatabase().execSQL("DELETE FROM " + table + mWhere, mArgs);
			return null;
		}
		List<T> result = new ArrayList<T>();
		Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT " + table + ".* FROM " + table + mJoin + mWhere + mOrderBy, mArgs);
		try {
			Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				// Each row gives a new instance in this stub; ActiveAndroid reuses the model it
				// already has cached for the same Id.
				Model model = constructor.newInstance();
				model.loadFromCursor(cursor);
				result.add((T) model);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	public int count() {
		String table = ActiveAndroid.getTableName(mType);
		Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT COUNT(*) FROM " + table + mJoin + mWhere, mArgs);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}
}
