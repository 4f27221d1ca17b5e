/*
 * Stores pairs of a remote image URL and the local file path it was saved to, in the PERSON table
 * of images.db, so a downloaded image can be found by its URL. Each write opens the database and
 * closes it again. select instead returns an open cursor, which the caller must close.
 */
package com.cyterex.kindergartenParents.myres.musicedit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataHelper {
	//数据库实例
	private AlbumeditDataBaseHelper dataBaseHelper;
	//使用的数据库名
	private static final String name= "images.db";
	//构造方法
	public DataHelper(Context context){
		//实例化数据库
		dataBaseHelper=new AlbumeditDataBaseHelper(context,name);
	}
	
	//插入
	public void insert(String path ,String local_path){
		SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("url", path);
		values.put("localpath", local_path);
		sqLiteDatabase.insert("PERSON", null, values);
		sqLiteDatabase.close();
	}
	
	//删除
	public void delete(String path){
		SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
		sqLiteDatabase.delete("PERSON", "url=?", new String[]{path});
		sqLiteDatabase.close();
	}
	
	//修改
	public void update(String path ,String local_path){
		SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("url", path);
		values.put("localpath", local_path);
		// The url is written back unchanged, so only the local path changes, on every row whose
		// url matches.
		sqLiteDatabase.update("PERSON", values, "url=?", new String[]{path});
		sqLiteDatabase.close();
	}
	

	
	//查询
	public Cursor select(String url){
		SQLiteDatabase sqLiteDatabase = dataBaseHelper.getReadableDatabase();
		//查询获得游标
		Cursor cursor =sqLiteDatabase.query("PERSON", new String[]{"localpath"},"url=?", new String[]{url+""},null, null, null);
		
		//返回游标
		return cursor;
	}
}
