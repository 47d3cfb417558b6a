/*
 * Keeps a ten-entry high-score list in a local SQLite database with two identical tables, and
 * tableChange picks which table every later query, insert and delete uses. Reads go into SaveTO
 * objects that the class builds once and reuses, so each select call overwrites what the previous
 * one returned. Insert adds a row only for a nonzero score, and once ten rows exist it replaces
 * the lowest-ranked row only when the new score beats it.
 */
package com.garnotra.leesangun.block.game;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Connect {

	/**
	 * Column positions 0 to 3 read in select and insert follow the order of these CREATE TABLE
	 * statements: _id, insert_time, score, stage.
	 */
	final String DATABASE_NAME = "game";
	final String LOAD_TABLE_NAME = "load",LOAD_CUSTOM_TABLE_NAME="load_custom",PK_FIELD="_id",INSERT_TIME_FIELD = "insert_time",SCORE_FIELD = "score",STAGE_FIELD = "stage";
	public static final int MAX_SCORE = 10;
	private final String LOAD_TABLE_CREATE_SQL = "CREATE TABLE "+LOAD_TABLE_NAME+"("+PK_FIELD+" INTEGER PRIMARY KEY NOT NULL,"+INSERT_TIME_FIELD+" DATETIME NOT NULL,"+SCORE_FIELD+" INTEGER NOT NULL,"+STAGE_FIELD+" INTEGER NOT NULL)",LOAD_CUSTOM_TABLE_CREATE_SQL= "CREATE TABLE "+LOAD_CUSTOM_TABLE_NAME+"("+PK_FIELD+" INTEGER PRIMARY KEY NOT NULL,"+INSERT_TIME_FIELD+" DATETIME NOT NULL,"+SCORE_FIELD+" INTEGER NOT NULL,"+STAGE_FIELD+" INTEGER NOT NULL)";
	private SQLiteDatabase connect;
	private DBOpenHelper dBOpenHelper;
	/**
	 * One shared result object for select(long) and a fixed array of MAX_SCORE shared results for
	 * select(); callers get these same instances back each time.
	 */
	private SaveTO saveTO,saveTOs[];
	private String tableName=LOAD_TABLE_NAME;


	
	public Connect(Context context)
	{
		saveTO = new SaveTO();
		saveTOs = new SaveTO[MAX_SCORE];
		dBOpenHelper = new DBOpenHelper(context, DATABASE_NAME, null, 1);
		try {
			// Falls back to a read-only handle when a writable one cannot be opened, in which case
			// insert and delete calls fail.
			connect = dBOpenHelper.getWritableDatabase();
		} catch (Exception e) {
			connect = dBOpenHelper.getReadableDatabase();
		}
		for(int i=0;i<saveTOs.length;i++){saveTOs[i] = new SaveTO();}
	}

	public void close()
	{
		if (dBOpenHelper != null) {
			dBOpenHelper.close();
		}
		if (connect != null) {
			connect.close();
		}
	}
	
	public void tableChange()
	{
		// Flips between the two tables, so calling it twice returns to the default "load" table.
		tableName = tableName.equals(LOAD_TABLE_NAME)?LOAD_CUSTOM_TABLE_NAME:LOAD_TABLE_NAME;
	}
	
	public SaveTO[] select()
	{
		// Rows come sorted by score, highest first, so array slot 0 holds the top score.
		Cursor cursor = connect.query(tableName, null, null, null, null, null, SCORE_FIELD+" DESC");
		int count = cursor.getCount();
		if(cursor.moveToFirst())
		{
			for(int i=0;i<saveTOs.length;i++)
			{
				if(i<count)
				{
					saveTOs[i].set_id(cursor.getInt(0));
					saveTOs[i].setInsertTime(cursor.getString(1));
					saveTOs[i].setScore(cursor.getInt(2));
					saveTOs[i].setStage(cursor.getInt(3));
				}
				else
				{
					// An id of -1 marks a slot with no row; with 3 rows, slots 3 to 9 get -1 and
					// keep their older field values.
					saveTOs[i].set_id(-1);
				}
				cursor.moveToNext();
			}
		}
		else
		{
			for(int i=0;i<saveTOs.length;i++)
			{
				saveTOs[i].set_id(-1);
			}
		}
		cursor.close();
		return saveTOs;
	}
	
	public SaveTO select(long id)
	{
		SaveTO to = null;
		// Returns null when no row has this id; otherwise it returns the shared saveTO, which the
		// next call overwrites.
		Cursor cursor = connect.query(tableName, null, "_id=?", new String[] {id+""},null,null,null);
		if(cursor.moveToFirst())
		{
			saveTO.set_id(cursor.getLong(0));
			saveTO.setInsertTime(cursor.getString(1));
			saveTO.setScore(cursor.getInt(2));
			saveTO.setStage(cursor.getInt(3));
			cursor.close();
			to = saveTO;
		}
		else
		{
			cursor.close();
		}
		return to;
	}
	
	private void insertRow(SaveTO saveTO)
	{
		// The timestamp is produced by SQLite in local time, and _id is assigned by the INTEGER
		// PRIMARY KEY column.
		connect.execSQL("INSERT INTO "+tableName+" ("+INSERT_TIME_FIELD+","+SCORE_FIELD+","+STAGE_FIELD+") VALUES(DATETIME('now','localtime')"+","+saveTO.getScore()+","+saveTO.getStage()+")");
	}
	public void insert(SaveTO saveTO)
	{
		// A zero score is never stored.
		if(saveTO.getScore()!=0)
		{
			Cursor cursor = connect.query(tableName, null, null, null, null, null, SCORE_FIELD+" DESC");
			// when the list is full, replace the lowest entry only if the new score beats it
			if(cursor.moveToPosition(MAX_SCORE-1))
			{
				if(cursor.getInt(2) < saveTO.getScore())
				{
					// Removes the row at rank MAX_SCORE-1 before inserting, so a full list of 10
					// stays at 10 rows.
					connect.delete(tableName, "_id=?", new String[] {cursor.getInt(0)+""});
					insertRow(saveTO);
				}
			}
			else
			{
				insertRow(saveTO);
			}
			cursor.close();
		}
	}
	
	public int delete(long _id)
	{
		return connect.delete(tableName, "_id=?", new String[] {_id+""});
	}
	
	public void delete()
	{
		// Empties only the table currently selected by tableChange.
		connect.delete(tableName, null, null);
	}
	
	private class DBOpenHelper extends SQLiteOpenHelper
	{

		public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Both tables are created together when the database is first created, so switching
			// tables never hits a missing table.
			db.execSQL(LOAD_TABLE_CREATE_SQL);
			db.execSQL(LOAD_CUSTOM_TABLE_CREATE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		
	}

	
}
