package com.garnevio.mangalorehymns.database_sqlcipher;

import android.content.Context;
import android.database.Cursor;

import com.garnevio.mangalorehymns.ListItems;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The hymn book's queries. Open it before a query and close it when the screen pauses.
 */
public class DbCipherTableResult {

    private static final String DB_PASSWORD = "MangaloreHymns";

    private final Context mCtx;
    private DbCipherTableResultHelper mDbHelper;
    private SQLiteDatabase mDb;

    public DbCipherTableResult(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Opens the database unless it is open already. With dropTables the tables are dropped and
     * built again from the seed rows.
     */
    public DbCipherTableResult open(boolean dropTables) {
        if (mDb == null) {
            mDbHelper = new DbCipherTableResultHelper(mCtx);
            mDb = mDbHelper.getWritableDatabase(DB_PASSWORD);
        }
        if (dropTables) {
            mDbHelper.onUpgrade(mDb, DbCipherTableResultHelper.DB_VERSION, DbCipherTableResultHelper.DB_VERSION);
        }
        return this;
    }

    public void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
        }
        mDb = null;
    }

    /**
     * The hymn's text, tune list, author and category, in that order; empty when the hymn has no row.
     */
    public String[] getHymnText(int hymnKey, String lang) {
        String[] data = {"", "", "", ""};
        Cursor cursor = mDb.rawQuery(lang.equals("K")
                ? "SELECT kanText, mt, author, cat FROM Hymns WHERE _id = ?"
                : "SELECT engText, mt, author, cat_e FROM Hymns WHERE _id = ?",
                new String[]{String.valueOf(hymnKey)});
        if (cursor.moveToFirst()) {
            for (int i = 0; i < data.length; i++) {
                data[i] = cursor.getString(i);
            }
        }
        cursor.close();
        return data;
    }

    public ListItems getMtList(String lang, int mt) {
        return getListItems(lang.equals("K")
                ? "SELECT hymn, kanText FROM Mt WHERE mt = ? ORDER BY hymn"
                : "SELECT hymn, engText FROM Mt WHERE mt = ? ORDER BY hymn", mt);
    }

    public ListItems getHymnCategory(String lang, int hymnType) {
        return getListItems(lang.equals("K")
                ? "SELECT _id, kanText FROM Category WHERE hymnType = ? ORDER BY sort_k"
                : "SELECT _id, engText FROM Category WHERE hymnType = ? ORDER BY sort_e", hymnType);
    }

    /**
     * The hymns of alphabetical group catNo when alpha, else of category catNo, in alphabetical order.
     */
    public ListItems getHymnList(String lang, boolean alpha, int catNo) {
        String sql = lang.equals("K")
                ? "SELECT _id, kanText FROM Indices WHERE " + (alpha ? "alphaCat_k" : "catId") + " = ? ORDER BY alphaSort_k"
                : "SELECT _id, engText FROM Indices WHERE " + (alpha ? "alphaCat_e" : "catId") + " = ? ORDER BY alphaSort_e";
        return getListItems(sql, catNo);
    }

    private ListItems getListItems(String sql, int value) {
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(value)});
        ListItems listItems = new ListItems();
        listItems.keys = new int[cursor.getCount()];
        listItems.values = new String[cursor.getCount()];
        for (int i = 0; cursor.moveToNext(); i++) {
            listItems.keys[i] = cursor.getInt(0);
            listItems.values[i] = cursor.getString(1);
        }
        cursor.close();
        return listItems;
    }
}
