/*
 * Builds a material id from the user id, the current millisecond clock plus an index, and the
 * file's lower-cased extension.
 */
package com.cyterex.kindergartenParents.myres.localdata;

public class AppUtil {

    /**
     * 生成素材 id：用户id_编号_扩展名（如 12_1500000000000_jpg）。编号取当前毫秒加 index，
     * 同一批里的素材因此各不相同
     */
    public static String genrateMaterialId(String filePath, String userId, int index) {
        String ext = "";
        // The extension is whatever follows the last dot in the whole path. A null path or a path
        // without a dot gives an empty extension, so the id ends with "_".
        int dot = filePath == null ? -1 : filePath.lastIndexOf('.');
        if (dot >= 0) {
            ext = filePath.substring(dot + 1).toLowerCase();
        }
        return userId + "_" + (System.currentTimeMillis() + index) + "_" + ext;
    }
}
