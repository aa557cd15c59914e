/*
 * Keeps package names in one table, "updates", in "updates.db" at schema version 1. Rows get an
 * AUTOINCREMENT id, so ids only grow and a cleared table never hands out an old id again. Reads
 * sort by id and therefore return names in insertion order. Nothing stops the same name from being
 * added twice.
 */
package com.weltevik.updatesoftware.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The updates the last scan found, one row per package name, in the order added.
 */
public class SQLite extends SQLiteOpenHelper {
    private static final String TABLE = "updates";

    public SQLite(Context context) {
        super(context, "updates.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, pk_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearDatabase() {
        // A null where-clause deletes every row, and later ids still continue from the highest id
        // used.
        getWritableDatabase().delete(TABLE, null, null);
    }

    public void addGroup(SQLiteData data) {
        ContentValues values = new ContentValues();
        values.put("pk_name", data.getPkName());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public List<SQLiteData> getAllitems() {
        List<SQLiteData> items = new ArrayList<>();
        // The column order here matches getInt(0) and getString(1) below.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "pk_name"},
                null, null, null, null, "id");
        while (cursor.moveToNext()) {
            items.add(new SQLiteData(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return items;
    }

    public void deleteitem(int id) {
        // Removes only the row with this id; other rows with the same package name stay.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
