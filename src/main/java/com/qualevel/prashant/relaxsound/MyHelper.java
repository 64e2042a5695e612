/*
 * Creates and versions the local SQLite database holding a single table, table1; a version change
 * discards that table and every row in it.
 */
package com.qualevel.prashant.relaxsound;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyHelper extends SQLiteOpenHelper {
    public static String dbName = "myapp.db";
    public static int dbVersion = 1;

    public MyHelper(Context context) {
        // Passing dbVersion makes SQLiteOpenHelper call onUpgrade when it is higher than the
        // version stored in the file.
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID INTEGER PRIMARY KEY aliases the SQLite rowid, so an insert that omits ID gets one
        // assigned.
        String create_table = "CREATE TABLE IF NOT EXISTS table1(ID INTEGER PRIMARY KEY, UNIQUE_KEY TEXT, NAME TEXT, CLASS_POS INTEGER, RADIO_POS INTEGER, VOL INTEGER)";
        db.execSQL(create_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String delete_table = "DROP TABLE IF EXISTS table1";
        db.execSQL(delete_table);
        onCreate(db);
    }
}
