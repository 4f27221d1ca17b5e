/*
 * Sums the bytes of a file or of a whole directory tree and converts the total to B, KB, MB or GB.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import java.io.File;
import java.math.BigDecimal;

public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * 文件或文件夹的大小，按 sizeType（1 B，2 KB，3 MB，4 GB）换算，保留两位小数
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        // Divides by 1024 raised to (sizeType − 1): 1,572,864 bytes with type 3 gives 1.5 MB. Any
        // other sizeType value just changes the exponent.
        double value = size / Math.pow(1024, sizeType - 1);
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for unreadable directories, and those count as 0. A path that
        // does not exist also gives 0.
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
