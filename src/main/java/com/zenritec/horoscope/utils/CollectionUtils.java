/*
 * Null-tolerant list lookups plus small array, map and string-array helpers; each method stands
 * alone and keeps no state.
 */
package com.zenritec.horoscope.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtils {

    public static boolean isValidIndex(List list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * Lookups on a null list or an out-of-range index return null or the given default instead of
     * throwing, through isValidIndex.
     */
    public static <T> T getOrNull(List<T> arr, int index) {
        return getOrDefault(arr, index, null);
    }

    public static <T> T getOrDefault(List<T> arr, int index, T def) {
        return isValidIndex(arr, index) ? arr.get(index) : def;
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Keeps the elements of n that also occur in m, in n's order and with n's repeats; for
     * example, m={1,2,2} and n={2,2,3} give {2,2}.
     */
    public static int[] intersect(int[] m, int[] n) {
        Set<Integer> set = new HashSet<>();
        List<Integer> list = new ArrayList<>();
        for (int item : m) {
            set.add(item);
        }

        for(int item : n) {
            if(set.contains(item)) {
                list.add(item);
            }
        }

        int[] array = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    public static String getKeyWithExtremeValue(Map<String, Integer> map, boolean max) {
        List<Map.Entry<String, Integer>> indexList = new ArrayList<>(map.entrySet());
        // Sorts entries ascending by value. The sort is stable, so equal values keep the map's
        // iteration order. With max the last entry's key is returned, otherwise the first; for
        // example, {a=3, b=1} gives a for max and b for min.
        Collections.sort(indexList, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return o1.getValue() - o2.getValue();
            }
        });

        if(max && map.size()>0) {
            return indexList.get(map.size()-1).getKey();
        } else {
            return indexList.get(0).getKey();
        }
    }

    public static boolean containsString(String[] stringArray, String destString) {
        boolean result = false;
        for (String item : stringArray) {
            // Null items never match, and a null destString gives false.
            if (item != null && destString != null && destString.equals(item)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static int[] toIntArray(List<Integer> integers){
        int[] ret = new int[integers.size()];
        for (int i=0;i < ret.length;i++){
            ret[i] = integers.get(i);
        }
        return ret;
    }
}
