/*
 * Holds the download folder path: kindergarten/download under external storage, ending with a
 * separator.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.os.Environment;

import java.io.File;

public class AppConfig {
    public static final String DEFAULT_SAVE_FILE_PATH = Environment.getExternalStorageDirectory()+File.separator+"kindergarten" +File.separator+"download"+File.separator;
}
