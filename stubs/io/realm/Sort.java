/*
 * Stands in for Realm Java (in-memory): the order of sorted query results.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
