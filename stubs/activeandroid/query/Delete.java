// Stand-in for ActiveAndroid's query.Delete (not served by any registry).
package activeandroid.query;

import activeandroid.Model;

public final class Delete {

	public From from(Class<? extends Model> type) {
		return new From(type, true);
	}
}
