/*
 * Stands in for Realm Java (in-memory): names the model classes of a schema. The in-memory store
 * makes a table for any model class it is given, so nothing reads it.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {

    Class<?>[] classes();
}
