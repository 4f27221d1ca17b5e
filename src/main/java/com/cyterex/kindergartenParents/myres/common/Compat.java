/*
 * Removes items from and clears org.json.JSONArray instances by editing the array's private
 * "values" list through reflection, for platform versions whose JSONArray lacks such methods. Each
 * public method returns quietly on a null array, and changes to the reflected list act directly on
 * the caller's array.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 兼容接口
 */
public class Compat {

    /**
     * JSONArray兼容接口
     */
    public static class JSONArray {

        /**
         * 获取JSONArray中的全部内容
         */
        private static List<Object> getValues(org.json.JSONArray jsonArray) {

            List<Object> result;

            // Relies on the platform JSONArray declaring a private list field named "values"; any
            // failure to find or read it yields null, which every caller checks.
            Class<?> jsonArrayClass = jsonArray.getClass();
            try {
                Field field = jsonArrayClass.getDeclaredField("values");
                field.setAccessible(true);
                @SuppressWarnings("unchecked")
                List<Object> new_result = (List<Object>)field.get(jsonArray);
                result = new_result;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result;
        }

        /**
         * 删除JSONArray指定位置内容
         */
        @SuppressWarnings("UnusedDeclaration")
        public static Object remove(org.json.JSONArray jsonArray, int index) {

            Object result = null;

            if (jsonArray != null && 0 <= index && index < jsonArray.length()) {
                // JSONArray.remove(int) exists from API level 19; older levels remove from the
                // reflected list instead. Example: index 5 on a 3-element array fails the bounds
                // check and returns null.
                if (Build.VERSION.SDK_INT >= 19) {
                    result = jsonArray.remove(index);
                } else {
                    List<Object> values = getValues(jsonArray);
                    if (values != null && 0 <= index && index < values.size()) {
                        result = values.remove(index);
                    }
                }
            }

            return result;
        }

        /**
         * 删除JSONArray中的某个内容
         */
        @SuppressWarnings("UnusedDeclaration")
        public static Object remove(org.json.JSONArray jsonArray, Object object) {

            Object result = null;

            if (jsonArray != null && object != null) {
                // Uses reflection on every API level; List.remove(Object) drops the first equal
                // element and its boolean is returned boxed, or false when the list cannot be
                // read.
                List<Object> values = getValues(jsonArray);
                if (values != null) {
                    result = values.remove(object);
                } else {
                    result = false;
                }
            }

            return result;
        }

        /**
         * 清空JSONArray
         */
        @SuppressWarnings("UnusedDeclaration")
        public static void clear(org.json.JSONArray jsonArray) {

            if (jsonArray == null) {
                return;
            }

            List<Object> values = getValues(jsonArray);
            if (values != null) {
                values.clear();
            }
        }

    }

}
