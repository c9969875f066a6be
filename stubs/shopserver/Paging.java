/*
 * Part of the shop server stand-in: one page of a list, pages counted from 1.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class Paging {

    public static JSONArray page(List<?> items, int page, int size) {
        JSONArray result = new JSONArray();
        if (items == null || page < 1 || size < 1) {
            return result;
        }
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            result.add(items.get(i));
        }
        return result;
    }
}
