// Stand-in for ActiveAndroid's annotation.Column (not served by any registry): the column name, and the
// unique groups it belongs to, each with the SQLite conflict action at the same position.
package activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	enum ConflictAction { REPLACE }

	String name();

	String[] uniqueGroups() default {};

	ConflictAction[] onUniqueConflicts() default {};
}
