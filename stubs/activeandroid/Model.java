// Stand-in for ActiveAndroid's Model (not served by any registry): a row of the model's table, keyed by column Id;
// @Column fields are Strings.
package activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import activeandroid.annotation.Column;

public abstract class Model {
	private Long mId;

	public final long save() {
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		String table = ActiveAndroid.getTableName(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field f : ActiveAndroid.getColumns(getClass())) {
				values.put(f.getAnnotation(Column.class).name(), (String) f.get(this));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		if (mId == null) {
			mId = db.insert(table, null, values);
		} else {
			db.update(table, values, "Id=?", new String[] {mId.toString()});
		}
		return mId;
	}

	public final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
		mId = cursor.getLong(cursor.getColumnIndex("Id"));
		for (Field f : ActiveAndroid.getColumns(getClass())) {
			f.set(this, cursor.getString(cursor.getColumnIndex(f.getAnnotation(Column.class).name())));
		}
	}
}
