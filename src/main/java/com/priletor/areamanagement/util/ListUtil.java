/*
 * Treats a null list and a list of size zero alike as empty.
 */
package com.priletor.areamanagement.util;

import java.util.List;

/**
 * @description: 集合工具类
 */

public class ListUtil {
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
