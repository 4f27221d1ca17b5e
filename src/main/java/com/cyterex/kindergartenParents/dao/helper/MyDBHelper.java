/*
 * Open helper that treats the whole database as a disposable cache.
 */
package com.cyterex.kindergartenParents.dao.helper;

import android.content.Context;

import com.cyterex.kindergartenParents.dao.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库帮助类：数据库只作缓存，升级时删表重建
 */
public class MyDBHelper extends DaoMaster.OpenHelper {

    public MyDBHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Drops every table and recreates them on any version change, so all cached rows are lost
        // on upgrade.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
