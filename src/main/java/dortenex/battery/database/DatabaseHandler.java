/*
 * Wraps the single BatteryHistory table through SQLiteOpenHelper. addRecord appends one reading
 * and getRecord fetches the latest one as a "date--level" string. Both open their own database
 * handle and close it before returning. onUpgrade drops the table and rebuilds it, so a schema
 * change throws away the stored history.
 */
package dortenex.battery.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

	public DatabaseHandler(Context context){
		// Version 1. Raising this number makes onUpgrade run on existing installs, which deletes
		// every stored reading.
		super(context,DbConstants.dbName,null,1);
	}
	
	public void onCreate(SQLiteDatabase db){
		
		// Columns are created in the order id, date, level. getRecord reads by position (1 = date,
		// 2 = level), so reordering them here breaks that read.
		String  CREATE_TABLE="CREATE TABLE "+ DbConstants.TableName + " ( "+ DbConstants.colID +" INTEGER PRIMARY KEY , "
				+DbConstants.colDATE+" TEXT , " +DbConstants.colLEVEL+" INTEGER )";
		db.execSQL(CREATE_TABLE);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion , int newVersion){
		
		db.execSQL(" DROP TABLE IF EXISTS " + DbConstants.TableName);
		onCreate(db);
	}
	
	/**
	 * The id is never put into the row. Because it is an INTEGER PRIMARY KEY, SQLite assigns it on
	 * insert.
	 */
	public void addRecord(DBContact contact){
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues content= new ContentValues();
		content.put(DbConstants.colDATE, contact.getBatteryDATE());
		content.put(DbConstants.colLEVEL, contact.getBatteryLEVEL());
		
		db.insert(DbConstants.TableName, null, content);
		db.close();
	}
	
	// returns the last record as "date--level", or "no" when the table is empty
	public String getRecord(){
		String sqlstatement = "SELECT * FROM " + DbConstants.TableName ;
		SQLiteDatabase db=this.getReadableDatabase();
		String info="";
		Cursor cursor =db.rawQuery(sqlstatement, null);
		// An empty table gives the sentinel "no". updateservice.getTimeRemaining tests for that
		// exact string.
		if(cursor.getCount()>0){
			// Takes the row the unfiltered cursor yields last and treats it as the latest reading.
			cursor.moveToLast();
			
			String date=cursor.getString(1);
			int level=cursor.getInt(2);
			
			cursor.close();
			db.close();
			info= date + "--"+level ;
		}
		else{
			info = "no";
			cursor.close();
			db.close();
		}
		
		return info;
	}
}
