/*
 * Stands in for Realm Java (in-memory): the schema-level Realm a migration receives. Migrations
 * are not run (see RealmMigration), so none is ever made.
 */
package io.realm;

public class DynamicRealm {

    private DynamicRealm() {
    }
}
