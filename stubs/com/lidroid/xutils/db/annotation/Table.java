// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the table of a bean class.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();

	/** SQL run once right after the table is created. */
	String execAfterTableCreated() default "";
}
