/*
 * Builds image and video URLs from material ids and keeps a static map from keys to local file
 * paths.
 */
package com.cyterex.kindergartenParents.utils;

import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Common;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MaterialUtils {
    public static String getImageUrlByMaterialId(String materialId) {
        return getImageUrlByMaterialId(materialId, PicType.middle);
    }

    public static String getImageUrlByMaterialId(String materialId,PicType picType) {
        if (Common.isEmpty(materialId))
            return "";
        // The normal size is built directly: the first two underscore-separated digit groups
        // become path parts. For example, "12_34_abc" yields UPLOAD_IMG_PATH + "12/34.abc".
        if (picType == PicType.normal)
            return Application.UPLOAD_IMG_PATH + materialId.replaceAll("(\\d+)_(\\d+)_", "$1/$2.");
        Map<String, String> map = Common.getMaterialPath(1, materialId);
        // Other sizes come from the map that Common.getMaterialPath returns for kind 1. "small" is
        // the fallback key, and a null map gives "".
        String s = "small";
        if (picType == PicType.middle)
            s = "middle";
        if(picType == PicType.big)
            s = "big";
        return (map != null) ? map.get(s) : "";
    }

    public static String getVideoUrlByMaterialId(String materialId) {
        if (Common.isEmpty(materialId))
            return "";
        // Videos use kind 3 and the "url" entry of the returned map.
        Map<String, String> map = Common.getMaterialPath(3, materialId);
        return (map != null) ? map.get("url") : "";
    }
    public enum  PicType{
        small,big,normal,middle
    }
    private static Map<String,String> NATIVE_PATH = new HashMap<>();
    public static void saveNativePath(String key,String value){
        NATIVE_PATH.put(key, value);
    }

    public static String getNativePath(String key){
        return getNativePath(key,PicType.big);
    }
    public static String getNativePath(String key,PicType type){
        if(key == null)
            return null;
        if(NATIVE_PATH.containsKey(key)) {
            String imgUrl = NATIVE_PATH.get(key);
            // A cached path is returned only while its file still exists; otherwise the result is
            // null.
            if(new File(imgUrl).exists()){
                return imgUrl;
            }
        }
        return null;
    }

}
