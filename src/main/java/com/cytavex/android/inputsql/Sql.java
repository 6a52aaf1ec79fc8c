/*
 * Opens the app's SQLite database and defines its single lang table, with an autoincrement _id
 * plus locale and isEnable text columns that may not be null.
 */
package com.cytavex.android.inputsql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Sql extends SQLiteOpenHelper{
	
	public static final String TABLE_NAME = "lang"; 
	public static final String COL_ID = "_id"; 
	public static final String COL_LOCALE = "locale"; 
	public static final String COL_ENABEL = "isEnable";
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "com.cytavex.prestigiokeys.db";

	 
	private static final String LANG_TABLE_CREATE =
                "create table " + TABLE_NAME
                + "(" + 
				COL_ID+" integer primary key autoincrement, "+
				COL_LOCALE+" text not null, "+
				COL_ENABEL+" text not null);";
	
	public Sql(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(LANG_TABLE_CREATE);
        System.out.println("In onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {        
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db); 
	}

}
