/*
 * Stores player names and scores in a local SQLite table and reads them back, either as the
 * highest score or as the full list ordered from best to worst. open must run before any other
 * call, since it builds the helper and the writable database that the other methods use, and close
 * releases both. open, close and the data methods synchronize on the adapter, so they run one at a
 * time.
 */
package com.AldaVia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

 public class ScoreDBAdapter {
  public static final String KEY_NAME = "name";
  public static final String KEY_SCORE = "score";

  private static final String DATABASE_NAME = "Stacker";
  private static final String DATABASE_TABLE = "scores";
  /**
   * Raising this version makes the helper run onUpgrade, which discards every stored score.
   */
  private static final int    DATABASE_VERSION = 2;

  private static final String DATABASE_CREATE =
      "create table scores (id integer primary key autoincrement, "
    + "name varchar(255) not null, score integer not null); ";

  private final Context    mCtx;
  private DatabaseHelper   mDbHelper;
  private SQLiteDatabase   mDb;

  private class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
		public synchronized void onCreate(SQLiteDatabase db) {
      db.execSQL(DATABASE_CREATE);
    }

    @Override
		public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Upgrades keep no data: the old table is dropped and recreated empty.
      db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
      onCreate(db);
    }
  }

  public ScoreDBAdapter(Context ctx) {
    mCtx = ctx;
  }

  
  public synchronized ScoreDBAdapter open() throws SQLException {
    mDbHelper = new DatabaseHelper(mCtx);
    // On first use this runs onCreate, which creates the scores table.
    mDb = mDbHelper.getWritableDatabase();
    return this;
  }
  
  public synchronized void close() {
    mDb.close();
    mDbHelper.close();
  }
  

  public synchronized long addPlayerScore(Global.ScoreInfo score) {
  	ContentValues values = new ContentValues();
    values.put(KEY_NAME, score.szName);
    values.put(KEY_SCORE, score.nScore);
    // Returns the new row id, or -1 if the insert fails.
    return mDb.insert(DATABASE_TABLE, null, values);
	}
  
  public synchronized int getHighScore() {
  	int nHighScore = 0;
  	// The max aggregate always yields exactly one row, so moveToFirst has a row to land on even
  	// when the table is empty.
  	Cursor cur = mDb.query(DATABASE_TABLE, new String[]{"max(score)"}, null, null, null, null, null);
  	try {
  		cur.moveToFirst();
  		nHighScore = cur.getInt(0);
  	} finally {
  		cur.close();
  	}
  	return nHighScore;
  }
  
	public synchronized ArrayList<Global.ScoreInfo> fetchAllPlayersScore() {
	  ArrayList<Global.ScoreInfo> playersScore = new ArrayList<Global.ScoreInfo>();

    // Descending order puts the best score first; ties have no defined order.
    Cursor cur = mDb.query(DATABASE_TABLE, new String[] { KEY_NAME, KEY_SCORE }, null, null, null, null, KEY_SCORE + " desc");
    try {
	    cur.moveToFirst();
	    // Columns are read by position, 0 for name and 1 for score, matching the projection order.
	    while (!cur.isAfterLast()) {
	    	Global.ScoreInfo score = new Global.ScoreInfo();
	    	score.szName = cur.getString(0);
	    	score.nScore = cur.getInt(1);
			  playersScore.add(score);
	      cur.moveToNext();
	    }
	    return playersScore;
    } finally {
    	cur.close();
    }
	}
}
