/*
 * Null-safe emptiness checks in which null counts as empty, so isEmpty and isNotEmpty give
 * opposite answers for every collection.
 */
package com.meizu.flyme.mall.util2;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class CollectionUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return (collection != null) && (collection.size() > 0);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return (collection == null) || (collection.size() == 0);
    }
    /**
     * Takes only a HashMap from strings to integer lists; a null map or one with no entries counts
     * as empty.
     */
    public static boolean isMapEmpty(HashMap<String, List<Integer>> map) {
        return (map == null) || (map.size() == 0);
    }
}
