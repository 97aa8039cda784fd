// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): marks the key field of a bean
// (an int key is INTEGER PRIMARY KEY AUTOINCREMENT, assigned on insert).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
