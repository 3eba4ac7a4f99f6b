/*
 * Treats a null map and a map with no entries alike as empty.
 */
package com.syvotia.util;

import java.util.Map;

/**
 * Map 工具
 */
public class MapUtil {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
