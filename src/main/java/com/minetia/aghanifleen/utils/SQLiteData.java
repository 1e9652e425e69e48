/*
 * Keeps a SQLite table of favourite song indexes. insert appends a row, delete removes every row
 * holding an index, and getAllFavorties returns the indexes ordered by their autoincrement id,
 * which is the order they were inserted.
 */
package com.minetia.aghanifleen.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite songs, stored as indexes into Utils.names and Utils.songs in the order they were
 * added.
 */
public class SQLiteData extends SQLiteOpenHelper {

    private static final String TABLE = "favorites";

    public SQLiteData(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // position has no unique constraint, so callers must check for an existing entry before
        // inserting one.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean insert(int position) {
        ContentValues values = new ContentValues();
        values.put("position", position);
        // SQLiteDatabase.insert returns -1 on failure, which becomes false here.
        return getWritableDatabase().insert(TABLE, null, values) != -1;
    }

    public boolean delete(int position) {
        // True when at least one matching row was deleted.
        return getWritableDatabase().delete(TABLE, "position = ?", new String[]{String.valueOf(position)}) > 0;
    }

    public List<Integer> getAllFavorties() {
        List<Integer> favorites = new ArrayList<>();
        // Sorting on id keeps the list in insertion order, which the favourites screen relies on
        // for its row order.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"position"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            favorites.add(cursor.getInt(0));
        }
        cursor.close();
        return favorites;
    }
}
