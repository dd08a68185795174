package com.brivofen.core.util;

import java.util.Collection;

/**
 * List helpers.
 */
public class ListUtils {

    /**
     * True for null or an empty list.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
