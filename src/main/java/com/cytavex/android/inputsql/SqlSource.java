/*
 * Reads and writes rows of the lang table as InputModel objects. Most methods open the writable
 * database through the helper, run one query or change and close the helper again, so callers need
 * no prior open(). getInstance returns one lazily created shared instance, while the public
 * constructor also allows separate instances, each with its own helper. Enabled flags are stored
 * as the text "1" or "0", and updates match rows by locale string rather than by id.
 */
package com.cytavex.android.inputsql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SqlSource {

	private static volatile SqlSource instance = null;
	
	/**
	 * The first caller's context builds the helper; later contexts are ignored.
	 */
	public synchronized static SqlSource getInstance(Context ctx) {
		SqlSource localInstance = instance;
		if (localInstance == null) {
		    synchronized (SqlSource.class) {
		        if (instance == null) {
		            instance = new SqlSource(ctx);
		        }
		    }
		}
		return instance;
	}
	
	private SQLiteDatabase database;
	private Sql dbHelper;

	public SqlSource(Context context) {
		dbHelper = new Sql(context);
	}

	/**
	 * Repeated calls reuse the helper's database while it is still open.
	 */
	public synchronized void open() throws SQLException{
		database = dbHelper.getWritableDatabase();
	}
	
	
	public synchronized void close(){
			dbHelper.close();
	}
	
	/**
	 * Uses the handle from the last open() and does not open one itself.
	 */
	public void clearALL(){
		database.delete(Sql.TABLE_NAME, null, null);
	}
	
	public void addLang(InputModel inp){
		open();
		ContentValues cv = new ContentValues();
		cv.put(Sql.COL_LOCALE, inp.getLocale());
		cv.put(Sql.COL_ENABEL, inp.getEnabel());
		// isLangExists closes the helper, which is why the database is checked and reopened before
		// the insert.
		if(!isLangExists(inp.getLocale())){
			if(!database.isOpen()){
				open();
			}
			database.insert(Sql.TABLE_NAME, null, cv);
		}
		close();
	}
	
	public void deleteLang(InputModel inp){
		open();
		long id = inp.getId();
		database.delete(Sql.TABLE_NAME, Sql.COL_ID + " = " + id, null);
		close();
	}
	
	public ArrayList<InputModel> getAllData(){
		open();
		ArrayList<InputModel> enb = new ArrayList<InputModel>();
		Cursor cursor = database.query(Sql.TABLE_NAME,
                null, null, null, null, null, null);
		while (cursor.moveToNext()) {
		      InputModel inp = new InputModel();
		      inp.setId(cursor.getInt(cursor.getColumnIndexOrThrow(Sql.COL_ID)));
		      inp.setLocale(cursor.getString(cursor.getColumnIndexOrThrow(Sql.COL_LOCALE)));
		      inp.setEnabeled(cursor.getString(cursor.getColumnIndexOrThrow(Sql.COL_ENABEL)));
		      enb.add(inp);
		    }
		    // make sure to close the cursor
		    cursor.close();
		    
		close();
		return enb;
	}
	
	public int updateLang(InputModel inp){
		open();
		ContentValues cv = new ContentValues();
		cv.put(Sql.COL_LOCALE, inp.getLocale());
		cv.put(Sql.COL_ENABEL, inp.getEnabel());
		// Returns the number of rows whose locale matched.
		int update = database.update(Sql.TABLE_NAME, cv, Sql.COL_LOCALE+" = ?", new String[] {inp.getLocale()});
	    close();
	    return update;
	}
	
	/**
	 * E.g. ("de", true) sets isEnable to "1" on every row with locale "de".
	 */
	public void updateEnabel(String key, boolean on_off){
		open();
		ContentValues cv = new ContentValues();
		if(on_off)
			cv.put(Sql.COL_ENABEL, "1");
		else cv.put(Sql.COL_ENABEL, "0");
		database.update(Sql.TABLE_NAME, cv, Sql.COL_LOCALE+" = ?", new String[] {String.valueOf(key)});
		close();
	}
	
	public boolean isLangExists(String locale){
		boolean is = false;
		open();
		Cursor cursor = 
		database.rawQuery("SELECT 1 FROM " + Sql.TABLE_NAME + " WHERE " + Sql.COL_LOCALE + " = ?", new String[] {String.valueOf(locale)});
		if(cursor.getCount() > 0)
		{
				   is = true;
		}
		cursor.close();
		close();
		return is; 
	}
	
	public ArrayList<InputModel> getEnabelLang(){
		open();
		ArrayList<InputModel> enb = new ArrayList<InputModel>();
		Cursor cursor = database.rawQuery("SELECT * FROM " + Sql.TABLE_NAME + 
                " WHERE " + Sql.COL_ENABEL + " = '" + "1" + "'", null);
		while (cursor.moveToNext()) {
	      InputModel inp = new InputModel();
	      inp.setId(cursor.getInt(cursor.getColumnIndexOrThrow(Sql.COL_ID)));
	      inp.setLocale(cursor.getString(cursor.getColumnIndexOrThrow(Sql.COL_LOCALE)));
	      inp.setEnabeled(cursor.getString(cursor.getColumnIndexOrThrow(Sql.COL_ENABEL)));
	      enb.add(inp);
	    }
	    // make sure to close the cursor
	    cursor.close();
	    close();
		return enb;
	}

    /**
     * Counts rows by fetching the whole table.
     */
    public int getCount(){
        open();
        Cursor cursor = database.query(Sql.TABLE_NAME,
                null, null, null, null, null, null);
        int i = cursor.getCount();
        cursor.close();
        close();
        return i;
    }

}
