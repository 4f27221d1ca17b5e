/*
 * Opens a SQLite database under the given file name and, on first creation, makes a PERSON table
 * with two text columns, url and localpath.
 */
package com.cyterex.kindergartenParents.myres.musicedit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 相册编辑用的本地库：PERSON 表记录图片地址（url）对应的本地文件（localpath）
 */
public class AlbumeditDataBaseHelper extends SQLiteOpenHelper {
    /**
     * Schema version 1; onUpgrade has an empty body, so raising this number runs no migration.
     */
    private static final int VERSION = 1;

    public AlbumeditDataBaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists PERSON(url TEXT, localpath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
