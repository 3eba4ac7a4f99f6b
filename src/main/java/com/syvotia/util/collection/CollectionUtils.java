/*
 * Null-safe emptiness checks for collections and string arrays, and joining a list with a
 * separator.
 */
package com.syvotia.util.collection;

import android.text.TextUtils;

import java.util.Collection;
import java.util.List;

/**
 * 集合判断
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * 数组里至少有一个非空字符串
     */
    public static boolean hasValue(String[] values) {
        if (values != null) {
            for (String value : values) {
                // null and "" both count as empty, so [null, ""] gives false while [" "] gives
                // true.
                if (!TextUtils.isEmpty(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 用分隔符连接，例如 ["1","2"] 和 "," 得到 "1,2"
     */
    public static String join(List<String> items, String separator) {
        // A null list and an empty list both give "".
        return items == null ? "" : TextUtils.join(separator, items);
    }
}
