// Stand-in for ActiveAndroid's query.Select (not served by any registry).
package activeandroid.query;

import activeandroid.Model;

public final class Select {

	public From from(Class<? extends Model> type) {
		return new From(type, false);
	}
}
