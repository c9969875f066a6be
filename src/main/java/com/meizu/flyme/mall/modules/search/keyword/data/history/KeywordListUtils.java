/*
 * Converts a keyword list to and from one bar-separated string, the form search history is stored
 * in under the names below.
 */
package com.meizu.flyme.mall.modules.search.keyword.data.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <b>功能描述：</b> 操作搜索关键字列表的工具<br>
 * <b>使用方法：</b>无<br>
 */
public class KeywordListUtils {
    public static final String SEPARATOR = "|";
    /**
     * String.split takes a regex, and a bare bar would match empty strings, so it is wrapped in a
     * class.
     */
    public static final String SPLIT_REGEX = "[|]";

    /**
     * 拼接所有关键字
     *
     * @param keywords 关键字列表
     * @return 拼接后字符串
     */
    public static String join(List<String> keywords) {
        String result = "";
        if (keywords != null && keywords.size() > 0) {
            // A bar inside a keyword becomes a space so it adds no split point: ["a|b","c"] joins
            // to "a b|c" and splits back to two.
            result = String.valueOf(keywords.get(0)).replace(SEPARATOR, " ");
            for (int i = 1; i < keywords.size(); i++) {
                result = result + SEPARATOR + String.valueOf(keywords.get(i)).replace(SEPARATOR, " ");
            }
        }
        return result;
    }

    /**
     * 拆分所有关键字
     *
     * @param keyword 原始字符串
     * @return 关键字列表
     */
    public static List<String> split(String keyword) {
        List<String> keywordList = new ArrayList<>();
        if (keyword != null) {
            // split drops trailing empties only, so "" yields [""] and "a|" yields ["a"].
            Collections.addAll(keywordList, keyword.split(SPLIT_REGEX));
        }
        return keywordList;
    }

    public interface FileNames{
        String FILE_NAME = "search_history";
    }
    public interface Keys{
        String KEY = "search_history";
    }
    public interface Defaults{
        String EMPTY = "";
    }
}
