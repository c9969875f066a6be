/*
 * Stands in for Realm Java (in-memory): marks a field that Realm indexes for faster queries; the
 * in-memory tables scan every row, so it changes nothing here.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
