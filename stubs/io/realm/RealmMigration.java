/*
 * Stands in for Realm Java (in-memory): a schema migration. The in-memory store lives only as long
 * as the process, so no stored schema is ever older than the code and no migration is run.
 */
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
