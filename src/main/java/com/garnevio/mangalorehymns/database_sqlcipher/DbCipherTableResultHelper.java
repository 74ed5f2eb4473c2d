/*
 * Builds and seeds the app's SQLCipher hymn database entirely from constants in code. The
 * SQLCipher open helper calls onCreate when the database has no tables yet and onUpgrade when its
 * stored version is below DB_VERSION; onUpgrade drops the four tables and reruns onCreate.
 * onCreate runs createCategory, createHymns, createIndex and createMt in turn, each executing its
 * CREATE statement and then inserting rows made by a matching ContentValues builder. The tables
 * are tied together only by shared numbers: Hymns.catId and Indices.catId hold Category._id,
 * Indices._id repeats Hymns._id, and each number in a hymn's mt string has a Mt row pointing back
 * at that hymn.
 */
package com.garnevio.mangalorehymns.database_sqlcipher;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Extends SQLCipher's open helper, so the schema is created or rebuilt lazily the first time a
 * caller opens the database, not when this object is constructed.
 */
public class DbCipherTableResultHelper extends SQLiteOpenHelper {

    //region table and database creation statements
    public static final String DB_NAME = "HymnsDb";
    /**
     * The helper stores this number in the database file. Raising it makes onUpgrade run on an
     * existing database, and that is the only path by which changed seed rows reach a device that
     * already has the database, because onCreate runs once per database.
     */
    public static final int DB_VERSION = 60;

    public static final String Category_TABLE = "Category";
    /**
     * Category rows form two groups told apart by hymnType: _id 1 to 42 with hymnType 0, and _id
     * 101 to 142 with hymnType 1. sort_e and sort_k each hold a 1-to-42 rank that restarts inside
     * each group, so ordering a group by either column gives a fixed sequence without sorting the
     * text at query time.
     */
    public static final String Category_CREATE =
            "CREATE TABLE Category(_id INTEGER PRIMARY KEY, kanText TEXT, engText TEXT, sort_k INTEGER, sort_e INTEGER, hymnType INTEGER);";

    public static final String Hymns_TABLE = "Hymns";
    /**
     * cat and cat_e repeat the title columns of the Category row named by catId, so a hymn can be
     * shown with its category without a join, and the two copies must be kept equal by hand. mt is
     * TEXT because it can list several numbers separated by commas, such as "2,3".
     */
    public static final String Hymns_CREATE =
            "CREATE TABLE Hymns(_id INTEGER PRIMARY KEY, kanText TEXT, engText TEXT, mt TEXT, author TEXT, cat TEXT, cat_e TEXT, catId INTEGER);";

    public static final String Index_TABLE = "Indices";
    /**
     * Each Indices row shares its _id with a Hymns row and holds list titles plus precomputed
     * keys: alphaSort_e and alphaSort_k are positions across all rows, alphaCat_e and alphaCat_k
     * are grouping keys, and catId is the same Category._id the hymn uses.
     */
    public static final String Index_CREATE =
            "CREATE TABLE Indices(_id INTEGER PRIMARY KEY, kanText TEXT, engText TEXT, alphaSort_e INTEGER, alphaCat_e INTEGER, catId INTEGER, alphaSort_k INTEGER, alphaCat_k INTEGER);";

    public static final String Mt_TABLE = "Mt";
    /**
     * Mt has no primary key, so one mt number can appear on several rows, one for each hymn that
     * lists it, and an identical pair could be inserted twice without error.
     */
    public static final String Mt_CREATE =
            "CREATE TABLE Mt(mt INTEGER, hymn INTEGER, kanText TEXT, engText TEXT);";

    //endregion
    //region global variables
    public static DbCipherTableResultHelper sInstance;
    public static Context mCtx;

    //endregion
    public DbCipherTableResultHelper(Context ctx) {
        // A null cursor factory makes the library use its default cursors.
        super(ctx, DB_NAME, null, DB_VERSION);
        // Each construction overwrites the shared static mCtx, so it always refers to the context
        // given to the most recently built helper.
        mCtx = ctx;
    }

    /**
     * ContentValues method to build SQLite entries for Category table
     */
    private ContentValues categoryInsert (int id,
                                          String cat_title_kan,
                                          String cat_title_eng,
                                          int cat_sort_k,
                                          int cat_sort_e,
                                          int hymn_cat_type) {

        // The keys must match the Category_CREATE column names exactly, because an unknown key
        // makes the insert for that whole row fail. Int arguments are stored as INTEGER values and
        // strings as TEXT.
        ContentValues initialValues = new ContentValues();
        initialValues.put("_id", id);
        initialValues.put("kanText", cat_title_kan);
        initialValues.put("engText", cat_title_eng);
        initialValues.put("sort_k", cat_sort_k);
        initialValues.put("sort_e", cat_sort_e);
        initialValues.put("hymnType", hymn_cat_type);
        return initialValues;
    }

    /**
     * CATEGORY Database creation entries
     */
    //region Category
    private void createCategory(SQLiteDatabase db) {
        // The table must exist before the inserts below. Run on a database that already has
        // Category, this CREATE would throw, which is why onUpgrade drops the tables first.
        db.execSQL(Category_CREATE);
        // sort_e is the alphabetical rank of engText within hymnType 0. For example, "Adoration of
        // God the Father" gets 1, "Adoration of Jesus Christ" 2 and "Advent" 3, while "Christmas"
        // gets 8, just after "Call to Mission-work" at 7. sort_k is a separate 1-to-42 rank for
        // the same rows.
        db.insert(Category_TABLE, null, categoryInsert(1, "\u0ca6\u0cc7\u0cb5\u0cad\u0c9c\u0ca8\u0cc6", "Adoration of God the Father", 8, 1, 0));
        db.insert(Category_TABLE, null, categoryInsert(2, "\u0caf\u0cc7\u0cb8\u0cc1\u0cb5\u0cbf\u0ca8 \u0cad\u0c9c\u0ca8\u0cc6", "Adoration of Jesus Christ", 29, 2, 0));
        db.insert(Category_TABLE, null, categoryInsert(3, "\u0caf\u0cc7\u0cb8\u0cc1\u0cb5\u0cbf\u0ca8 \u0c86\u0c97\u0cae\u0ca8\u200c", "Advent", 24, 3, 0));
        db.insert(Category_TABLE, null, categoryInsert(4, "\u0caf\u0cc7\u0cb8\u0cc1\u0cb5\u0cbf\u0ca8 \u0c9c\u0ca8\u0ca8\u200c", "Christmas", 25, 8, 0));
        db.insert(Category_TABLE, null, categoryInsert(5, "\u0caf\u0cc7\u0cb8\u0cc1\u0cb5\u0cc1 \u0c9c\u0c97\u0ca6\u0ccd\u0cb0\u0c95\u0ccd\u0cb7\u0c95\u0ca8\u0cc6\u0c82\u0ca6\u0cc1 \u0caa\u0ccd\u0cb0\u0ca4\u0ccd\u0caf\u0c95\u0ccd\u0cb7\u0cb5\u0cbe\u0ca6\u0ca6\u0ccd\u0ca6\u0cc1", "Epiphany", 30, 16, 0));
        db.insert(Category_TABLE, null, categoryInsert(6, "\u0caf\u0cc7\u0cb8\u0cc1\u0cb5\u0cbf\u0ca8 \u0cac\u0cbe\u0ca7\u0cbe\u0ca8\u0cc1\u0cad\u0cb5\u200c", "The Passion", 28, 39, 0));
        db.insert(Category_TABLE, null, categoryInsert(7, "\u0caf\u0cc7\u0cb8\u0cc1\u0cb5\u0cbf\u0ca8 \u0caa\u0cc1\u0ca8\u0cb0\u0cc1\u0ca4\u0ccd\u0ca5\u0cbe\u0ca8\u200c", "Easter", 27, 15, 0));
        db.insert(Category_TABLE, null, categoryInsert(8, "\u0caf\u0cc7\u0cb8\u0cc1\u0cb5\u0cbf\u0ca8 \u0ca6\u0cbf\u0cb5\u0cbe\u0cb0\u0ccb\u0cb9\u0ca3\u200c", "Ascension", 26, 4, 0));
        db.insert(Category_TABLE, null, categoryInsert(9, "\u0caa\u0cb5\u0cbf\u0ca4\u0ccd\u0cb0\u0cbe\u0ca4\u0ccd\u0cae\u0cbe\u0c97\u0cae\u0ca8\u200c", "Pentecost", 17, 32, 0));
        db.insert(Category_TABLE, null, categoryInsert(10, "\u0ca6\u0cc7\u0cb5\u0ca4\u0ccd\u0cb0\u0caf\u0cc8\u0c95\u0ca4\u0ccd\u0cb5", "Trinity", 6, 41, 0));
        db.insert(Category_TABLE, null, categoryInsert(11, "\u0ca6\u0cc7\u0cb5\u0cb0\u0cbe\u0c9c\u0ccd\u0caf\u0cb5\u0cc3\u0ca6\u0ccd\u0ca7\u0cbf\u0c97\u0cbe\u0c97\u0cbf \u0caa\u0ccd\u0cb0\u0cbe\u0cb0\u0ccd\u0ca5\u0ca8\u0cc6", "Mission Prayer", 12, 26, 0));
        db.insert(Category_TABLE, null, categoryInsert(12, "\u0ca6\u0cc7\u0cb5\u0cb0\u0cbe\u0c9c\u0ccd\u0caf\u0caa\u0ccd\u0cb0\u0cb8\u0cb0\u0ca3\u0caa\u0ccd\u0cb0\u0ccb\u0ca4\u0ccd\u0cb8\u0cbe\u0cb9\u200c", "Call to Mission-work", 10, 7, 0));
        db.insert(Category_TABLE, null, categoryInsert(13, "\u0ca6\u0cc7\u0cb5\u0cb0\u0cbe\u0c9c\u0ccd\u0caf\u0c95\u0ccd\u0c95\u0cc6 \u0cb8\u0cc7\u0cb0\u0cac\u0cc7\u0c95\u0cc6\u0c82\u0cac \u0c86\u0cae\u0c82\u0ca4\u0ccd\u0cb0\u0ca3", "Invitation to Christ", 9, 22, 0));
        // Titles starting with "The" are ranked on their full text. So "The Church" gets sort_e
        // 38, after "Sickness and Trouble" at 36, rather than among the C entries.
        db.insert(Category_TABLE, null, categoryInsert(14, "\u0ca6\u0cc7\u0cb5\u0cb0\u0cbe\u0c9c\u0ccd\u0caf\u0cb5\u0cbe\u0c97\u0cbf\u0cb0\u0cc1\u0cb5 \u0cb8\u0cad\u0cc6\u0caf \u0cae\u0cb9\u0ca4\u0ccd\u0cb5\u200c", "The Church", 11, 38, 0));
        db.insert(Category_TABLE, null, categoryInsert(15, "\u0ca6\u0cc7\u0cb5\u0cbe\u0cb0\u0cbe\u0ca7\u0ca8\u0cc6", "Divine Service", 15, 14, 0));
        db.insert(Category_TABLE, null, categoryInsert(16, "\u0ca6\u0cc7\u0cb5\u0cb5\u0cbe\u0c95\u0ccd\u0caf\u200c", "The Word of God", 13, 40, 0));
        db.insert(Category_TABLE, null, categoryInsert(17, "\u0cb8\u0ccd\u0ca8\u0cbe\u0ca8\u200c", "Baptism", 41, 5, 0));
        db.insert(Category_TABLE, null, categoryInsert(18, "\u0ca6\u0cc3\u0ca2\u0cc0\u0c95\u0cb0\u0ca3\u200c", "Confirmation", 5, 9, 0));
        db.insert(Category_TABLE, null, categoryInsert(19, "\u0c95\u0cb0\u0ccd\u0ca4\u0ca8 \u0cad\u0ccb\u0c9c\u0ca8\u200c", "Lord's Supper", 2, 23, 0));
        db.insert(Category_TABLE, null, categoryInsert(20, "\u0cb5\u0cbf\u0cb5\u0cbe\u0cb9", "Matrimony", 35, 24, 0));
        db.insert(Category_TABLE, null, categoryInsert(21, "\u0cb8\u0cad\u0cbe\u0caa\u0cbe\u0cb2\u0c95 \u0caa\u0ccd\u0cb0\u0ca4\u0cbf\u0cb7\u0ccd\u0ca0\u0cc6", "Ordination", 39, 30, 0));
        db.insert(Category_TABLE, null, categoryInsert(22, "\u0cae\u0cb0\u0ca3\u200c", "Burial", 22, 6, 0));
        db.insert(Category_TABLE, null, categoryInsert(23, "\u0caa\u0cb6\u0ccd\u0c9a\u0cbe\u0ca4\u0ccd\u0ca4\u0cbe\u0caa\u0caa\u0ccd\u0cb0\u0cc7\u0cb0\u0ca3\u0cc6", "Warning to Sinners", 18, 42, 0));
        db.insert(Category_TABLE, null, categoryInsert(24, "\u0cb0\u0c95\u0ccd\u0cb7\u0ca3\u0cbe\u0cb0\u0ccd\u0ca5\u0c95 \u0caa\u0ccd\u0cb0\u0cbe\u0cb0\u0ccd\u0ca5\u0ca8\u0cc6", "Repentance", 31, 35, 0));
        db.insert(Category_TABLE, null, categoryInsert(25, "\u0cb5\u0cbf\u0cb6\u0ccd\u0cb5\u0cbe\u0cb8\u0cab\u0cb2\u0cb5\u0cbe\u0ca6 \u0cb0\u0c95\u0ccd\u0cb7\u0ca3\u0cbe\u0ca8\u0cc1\u0cad\u0cb5\u200c", "Faith and Pardon", 37, 18, 0));
        db.insert(Category_TABLE, null, categoryInsert(26, "\u0c95\u0ccd\u0cb0\u0cc8\u0cb8\u0ccd\u0ca4 \u0cb8\u0ca6\u0ccd\u0cb5\u0cb0\u0ccd\u0ca4\u0ca8\u0cc6", "The Christian Life", 4, 37, 0));
        db.insert(Category_TABLE, null, categoryInsert(27, "\u0ca6\u0cc7\u0cb5\u0caa\u0ccd\u0cb0\u0cbe\u0cb0\u0ccd\u0ca5\u0ca8\u0cc6", "Prayer", 7, 34, 0));
        db.insert(Category_TABLE, null, categoryInsert(28, "\u0c95\u0ccd\u0cb0\u0cc8\u0cb8\u0ccd\u0ca4 \u0cae\u0ca8\u0cb6\u0ccd\u0caf\u0cbe\u0c82\u0ca4\u0cbf", "Peace", 3, 31, 0));
        db.insert(Category_TABLE, null, categoryInsert(29, "\u0ca6\u0cc7\u0cb5\u0cb8\u0ccd\u0ca4\u0ccb\u0ca4\u0ccd\u0cb0\u200c", "Praise", 14, 33, 0));
        db.insert(Category_TABLE, null, categoryInsert(30, "\u0caa\u0ccd\u0cb0\u0cbe\u0ca4\u0c83\u0c95\u0cbe\u0cb2\u200c", "Morning", 19, 27, 0));
        db.insert(Category_TABLE, null, categoryInsert(31, "\u0cb8\u0cbe\u0caf\u0c82\u0c95\u0cbe\u0cb2\u200c", "Evening", 40, 17, 0));
        db.insert(Category_TABLE, null, categoryInsert(32, "\u0cad\u0ccb\u0c9c\u0ca8\u200c", "Meals", 21, 25, 0));
        db.insert(Category_TABLE, null, categoryInsert(33, "\u0cb5\u0cbf\u0cb6\u0ccd\u0cb0\u0cbe\u0c82\u0ca4\u0cbf\u0ca6\u0cbf\u0ca8\u200c", "Day of Rest", 36, 12, 0));
        db.insert(Category_TABLE, null, categoryInsert(34, "\u0caf\u0cc1\u0c97\u0cbe\u0ca6\u0cbf", "New Year's Day", 23, 29, 0));
        db.insert(Category_TABLE, null, categoryInsert(35, "\u0cb5\u0cbe\u0cb0\u0ccd\u0cb7\u0cbf\u0c95 \u0caa\u0cb6\u0ccd\u0c9a\u0cbe\u0ca4\u0ccd\u0ca4\u0cbe\u0caa\u200c", "Day of Repentance", 33, 11, 0));
        db.insert(Category_TABLE, null, categoryInsert(36, "\u0cb8\u0cad\u0cbe \u0caa\u0cc1\u0ca8\u0c83\u0cb8\u0ccd\u0ca5\u0cbe\u0caa\u0cb8\u0ccd\u0cae\u0cb0\u0ca3\u0cc6", "Day of Reformation", 38, 10, 0));
        db.insert(Category_TABLE, null, categoryInsert(37, "\u0cab\u0cb2\u0ccb\u0ca4\u0ccd\u0cb8\u0cb5\u200c", "Harvest Festival", 20, 20, 0));
        db.insert(Category_TABLE, null, categoryInsert(38, "\u0cb0\u0cbe\u0cb7\u0ccd\u0c9f\u0ccd\u0cb0 \u0cb8\u0c82\u0c97\u0cc0\u0ca4\u200c", "National Song", 32, 28, 0));
        db.insert(Category_TABLE, null, categoryInsert(39, "\u0ca6\u0cc7\u0cb5\u0cbe\u0cb2\u0caf\u0cbe\u0ca6\u0cbf \u0c97\u0cc3\u0cb9\u0caa\u0ccd\u0cb0\u0ca4\u0cbf\u0cb7\u0ccd\u0ca0\u0cc6", "Dedication of Church, etc", 16, 13, 0));
        db.insert(Category_TABLE, null, categoryInsert(40, "\u0c85\u0cb8\u0ccd\u0cb5\u0cb8\u0ccd\u0ca5\u0c95\u0ccd\u0cb7\u0cbe\u0cae\u0cbe\u0ca6\u0cbf\u0c97\u0cb3\u0cc1", "Sickness and Trouble", 1, 36, 0));
        db.insert(Category_TABLE, null, categoryInsert(41, "\u0cb5\u0cbf\u0caf\u0ccb\u0c97 \u0caa\u0ccd\u0cb0\u0caf\u0cbe\u0ca3\u0c97\u0cb3\u0cc1", "Farewell", 34, 19, 0));
        // "Heaven" has sort_k 42 but sort_e 21, which shows the two rank columns are independent.
        // This row closes the 1-to-42 range used by hymnType 0.
        db.insert(Category_TABLE, null, categoryInsert(42, "\u0cb8\u0ccd\u0cb5\u0cb0\u0ccd\u0c97\u0cae\u0cb9\u0cbf\u0cae\u0cbe\u0cad\u0cbf\u0cb2\u0cbe\u0cb7\u0cc6", "Heaven", 42, 21, 0));
        // categories of hymnType 1
        db.insert(Category_TABLE, null, categoryInsert(101, "\u0ca6\u0cc7\u0cb5\u0cbe\u0cb0\u0cbe\u0ca7\u0ca8\u0cc6", "Adoration of God", 13, 1, 1));
        // The ranks restart for hymnType 1 and count only these rows. Here "Hymns of Praise" has
        // sort_e 21, between "Hope of Glory" at 20 and "Imitation of Christ" at 22.
        db.insert(Category_TABLE, null, categoryInsert(102, "\u0cb8\u0ccd\u0ca4\u0ccb\u0ca4\u0ccd\u0cb0\u0ca6 \u0c97\u0cc0\u0ca4\u0cca\u0cb3\u0cc1", "Hymns of Praise", 42, 21, 1));
        db.insert(Category_TABLE, null, categoryInsert(103, "\u0caf\u0cc7\u0cb8\u0cc1 \u0ca8\u0cae \u0cb0\u0c95\u0ccd\u0cb7\u0c95\u0cc6", "Jesus our Saviour", 32, 26, 1));
        db.insert(Category_TABLE, null, categoryInsert(104, "\u0caf\u0cc7\u0cb8\u0cc1 \u0ca8\u0cae \u0ca8\u0cbe\u0caf\u0c95\u0cc6", "Jesus our Leader", 31, 25, 1));
        db.insert(Category_TABLE, null, categoryInsert(105, "\u0caf\u0cc7\u0cb8\u0cc1 \u0ca8\u0cae \u0cb8\u0ccd\u0ca8\u0cc7\u0cb9\u0cbf\u0ca4\u0cc6", "Jesus our Friend", 34, 23, 1));
        db.insert(Category_TABLE, null, categoryInsert(106, "\u0caf\u0cc7\u0cb8\u0cc1 \u0ca8\u0cae \u0c95\u0cc1\u0cb0\u0cc1\u0cac\u0cc6", "Jesus our Shepherd", 30, 27, 1));
        db.insert(Category_TABLE, null, categoryInsert(107, "\u0caf\u0cc7\u0cb8\u0cc1 \u0ca8\u0cae \u0cb8\u0c82\u0ca4\u0ccb\u0cb7\u0ca6 \u0cae\u0cc2\u0cb2", "Jesus our Joy", 33, 24, 1));
        db.insert(Category_TABLE, null, categoryInsert(108, "\u0c86\u0c97\u0cae\u0ca8\u200c", "Advent", 1, 2, 1));
        // "Christmas" ranks 10 in this group because "Christian Fellowship" (8) and "Christian
        // Warfare" (9) sort before it: "Christi" comes before "Christm".
        db.insert(Category_TABLE, null, categoryInsert(109, "\u0caf\u0cc7\u0cb8\u0cc1 \u0c95\u0ccd\u0cb0\u0cbf\u0cb8\u0ccd\u0ca4 \u0c9c\u0ca8\u0ca8\u200c", "Christmas", 29, 10, 1));
        db.insert(Category_TABLE, null, categoryInsert(110, "\u0cb5\u0cb0\u0ccd\u0cb8\u0cbe\u0c82\u0ca4\u0ccd\u0caf\u200c", "New Year's Eve", 36, 33, 1));
        db.insert(Category_TABLE, null, categoryInsert(111, "\u0caf\u0cc1\u0c97\u0cbe\u0ca6\u0cbf", "New Year's Day", 28, 32, 1));
        db.insert(Category_TABLE, null, categoryInsert(112, "\u0caa\u0ccd\u0cb0\u0ca4\u0ccd\u0caf\u0c95\u0ccd\u0cb7\u0ca4\u0cc6\u0ca6 \u0caa\u0cb0\u0ccd\u0cac\u200c", "Epiphany", 23, 16, 1));
        db.insert(Category_TABLE, null, categoryInsert(113, "\u0c95\u0cb0\u0ccd\u0ca4\u0cb5 \u0cb6\u0ccd\u0cb0\u0cae\u0cc6\u0cb3\u0cc1", "The Passion", 4, 40, 1));
        db.insert(Category_TABLE, null, categoryInsert(114, "\u0c95\u0ccd\u0cb0\u0cbf\u0cb8\u0ccd\u0ca4 \u0caa\u0cc1\u0ca8\u0cb0\u0cc1\u0ca4\u0ccd\u0ca5\u0cbe\u0ca8\u200c", "Easter", 6, 15, 1));
        db.insert(Category_TABLE, null, categoryInsert(115, "\u0ca6\u0cbf\u0cb5\u0cbe\u0cb0\u0ccb\u0cb9\u0ca3\u200c", "Ascension", 9, 3, 1));
        db.insert(Category_TABLE, null, categoryInsert(116, "\u0caa\u0c82\u0c9a\u0cbe\u0cb6\u0ca4\u0cae \u0ca6\u0cbf\u0ca8\u200c", "Pentecost", 17, 35, 1));
        db.insert(Category_TABLE, null, categoryInsert(117, "\u0ca6\u0cc7\u0cb5\u0ca4\u0ccd\u0cb0\u0caf\u0cc8\u0c95\u0ca4\u0ccd\u0cb5\u200c", "Trinity", 12, 42, 1));
        db.insert(Category_TABLE, null, categoryInsert(118, "\u0cb8\u0cad\u0cbe\u0caa\u0cc1\u0ca8\u0c83\u0cb8\u0ccd\u0ca5\u0cbe\u0caa\u0ca8\u0cc6", "Day of Reformation", 38, 14, 1));
        db.insert(Category_TABLE, null, categoryInsert(119, "\u0ca6\u0cc7\u0cb5\u0cc6\u0cb0\u0cc6 \u0cb0\u0cbe\u0c9c\u0ccd\u0caf\u0ca6 \u0cb5\u0cbf\u0cb8\u0ccd\u0ca4\u0cbe\u0cb0\u200c", "The Kingdom of God", 14, 39, 1));
        db.insert(Category_TABLE, null, categoryInsert(120, "\u0cac\u0cbe\u0cb2\u0cc6\u0cb3\u0cc6 \u0cb8\u0ccd\u0ca8\u0cbe\u0ca8", "Baptism", 25, 4, 1));
        db.insert(Category_TABLE, null, categoryInsert(121, "\u0cae\u0cb2\u0ccd\u0cb2\u0cbe\u0c95\u0cc1\u0cb3\u0cc6 \u0cb8\u0ccd\u0ca8\u0cbe\u0ca8\u200c", "Baptism for Adults", 27, 5, 1));
        db.insert(Category_TABLE, null, categoryInsert(122, "\u0ca6\u0cc3\u0ca2\u0cc0\u0c95\u0cb0\u0ca3", "Confirmation", 11, 12, 1));
        db.insert(Category_TABLE, null, categoryInsert(123, "\u0caa\u0cb0\u0cbf\u0cb6\u0cc1\u0ca6\u0ccd\u0ca7\u200c \u0cb0\u0cbe\u0ca4\u0ccd\u0cb0\u0cc6\u0cad\u0ccb\u0c9c\u0ca8\u200c\u200c", "Lord's Supper", 19, 29, 1));
        db.insert(Category_TABLE, null, categoryInsert(124, "\u0cae\u0ca6\u0ccd \u0cae\u0cc6", "Matrimony", 26, 30, 1));
        db.insert(Category_TABLE, null, categoryInsert(125, "\u0cb8\u0cc8\u0caa\u0cbf\u0ca8\u0cb5\u0cc1\u0cb2\u0cbe \u0c95\u0ccc\u0c82\u200d\u0caa\u0cc1\u0ca8\u0cb5\u0cc1\u0cb2\u0cbe", "Burial and Death", 41, 7, 1));
        db.insert(Category_TABLE, null, categoryInsert(126, "\u0caa\u0cb6\u0ccd\u0c9a\u0cbe\u0ca4\u0ccd\u0ca4\u0cbe\u0caa", "Repentance", 20, 37, 1));
        db.insert(Category_TABLE, null, categoryInsert(127, "\u0caa\u0ccd\u0cb0\u0cbe\u0cb0\u0ccd\u0ca5\u0ca8\u0cc6", "Prayer", 24, 36, 1));
        db.insert(Category_TABLE, null, categoryInsert(128, "\u0cb5\u0cbf\u0cb6\u0ccd\u0cb5\u0cbe\u0cb8\u200c", "Faith", 37, 18, 1));
        db.insert(Category_TABLE, null, categoryInsert(129, "\u0ca8\u0cc0\u0ca4\u0cbf\u0ca8\u0cbf\u0cb0\u0ccd\u0ca3\u0caf\u200c", "Justification", 16, 28, 1));
        db.insert(Category_TABLE, null, categoryInsert(130, "\u0ca6\u0cbf\u0cb5\u0ccd\u0caf \u0cb8\u0cae\u0cbe\u0ca7\u0cbe\u0ca8\u200c", "Peace", 10, 34, 1));
        db.insert(Category_TABLE, null, categoryInsert(131, "\u0cb8\u0cae\u0c9c\u0cc8\u0cb8\u0cbf\u0c97\u0cc6\u0ca6\u200c \u0c97\u0cc0\u0ca4\u0cca\u0cb3\u0cc1", "Comfort", 39, 11, 1));
        db.insert(Category_TABLE, null, categoryInsert(132, "\u0c95\u0ccd\u0cb0\u0cc8\u0cb8\u0ccd\u0ca4\u0cc6\u0cb0\u0cc6\u0c97\u0cbe\u0caa\u0cbf \u0c89\u0cb0\u0ccd\u0ca1\u0cbe\u0c9f\u0cb2\u0cbe \u0c9c\u0caf\u0cb2\u0cbe", "Christian Warfare", 8, 9, 1));
        db.insert(Category_TABLE, null, categoryInsert(133, "\u0caf\u0cc7\u0cb8\u0cc1 \u0cac\u0cc6\u0cb0\u0cbf \u0caa\u0ca4\u0ccd\u0ca4\u0cc1\u0ca8\u0cb5\u0cc1", "Imitation of Christ", 35, 22, 1));
        db.insert(Category_TABLE, null, categoryInsert(134, "\u0caa\u0cbe\u0caa\u0ca6 \u0cb8\u0cc7\u0cb5\u0cc6\u0ca8\u0ccd \u0cac\u0cc1\u0ca1\u0ccd\u0caa\u0cbf\u0ca8\u0cb5\u0cc1", "Fight against Sin", 21, 19, 1));
        db.insert(Category_TABLE, null, categoryInsert(135, "\u0cb8\u0cb9\u0ccb\u0ca6\u0cb0\u0cc6\u0cb0\u0cc6 \u0caa\u0ccd\u0cb0\u0cc0\u0ca4\u0cbf\u0ca6 \u0cb5\u0cbf\u0cb7\u0caf\u200c", "Christian Fellowship", 40, 8, 1));
        db.insert(Category_TABLE, null, categoryInsert(136, "\u0c95\u0cbe\u0c82\u0ca1\u0cc6 \u0cac\u0caf\u0ccd\u0caf\u0ca6\u0cb5\u0cc1", "Morning and Evening", 5, 31, 1));
        db.insert(Category_TABLE, null, categoryInsert(137, "\u0c89\u0ca6\u0ccd\u0caf\u0ccb\u0c97 \u0c95\u0cc6\u0cb2\u0cb8\u0cca\u0c97\u0cc1 \u0ca4\u0cbe\u0c97\u0cc1\u0ca8\u0cb5\u0cc1", "Daily Work", 2, 13, 1));
        db.insert(Category_TABLE, null, categoryInsert(138, "\u0c90\u0ca4\u0ccd\u0cb5\u0cbe\u0cb0\u0cca\u0c97\u0cc1 \u0ca4\u0c95\u0ccd\u0c95 \u0c87\u0ca4\u0ccd\u0ca4\u0cbf \u0c97\u0cc0\u0ca4\u0cca\u0cb3\u0cc1", "Sunday", 3, 38, 1));
        db.insert(Category_TABLE, null, categoryInsert(139, "\u0caa\u0cc1\u0c9f\u0ccd\u0c9f\u0cbf \u0ca6\u0cbf\u0ca8\u0cca\u0c95\u0cc1", "Birthday", 22, 6, 1));
        db.insert(Category_TABLE, null, categoryInsert(140, "\u0caa\u0cb0\u0cb2\u0ccb\u0c95\u0ca6 \u0cae\u0cb9\u0cbf\u0cae\u0cc6\u0ca6 \u0c86\u0cb6\u0cc6", "Hope of Glory", 18, 20, 1));
        db.insert(Category_TABLE, null, categoryInsert(141, "\u0ca8\u0cbf\u0ca4\u0ccd\u0caf\u0c9c\u0cc0\u0cb5\u0ca6 \u0ca8\u0cbf\u0cb0\u0cc0\u0c95\u0ccd\u0cb7\u0cc6", "Eternal Life", 15, 17, 1));
        // "The Second Coming of Christ" takes sort_e 41, just before "Trinity" at 42, which
        // completes the 1-to-42 ranks of the second group.
        db.insert(Category_TABLE, null, categoryInsert(142, "\u0c95\u0ccd\u0cb0\u0cbf\u0cb8\u0ccd\u0ca4\u0cc6 \u0c87\u0cb0\u0ccd\u0cb5\u0cbe\u0cb0 \u0cac\u0cb0\u0ccd\u0caa\u0cbf\u0ca8\u0cb5\u0cc1", "The Second Coming of Christ", 7, 41, 1));
    }
    //endregion

    /**
     * ContentValues methods to build SQLite entries for the Hymns, Indices and Mt tables
     */
    private ContentValues hymnInsert (int id,
                                      String hymn_text_kan,
                                      String hymn_text_eng,
                                      String mt,
                                      String author,
                                      String cat_title_kan,
                                      String cat_title_eng,
                                      int cat_id) {
        // Hymn texts may contain "\n" line breaks, which are stored as given. cat_id is stored
        // only as a number, and nothing in the schema checks that the matching Category row
        // exists.
        ContentValues initialValues = new ContentValues();
        initialValues.put("_id", id);
        initialValues.put("kanText", hymn_text_kan);
        initialValues.put("engText", hymn_text_eng);
        initialValues.put("mt", mt);
        initialValues.put("author", author);
        initialValues.put("cat", cat_title_kan);
        initialValues.put("cat_e", cat_title_eng);
        initialValues.put("catId", cat_id);
        return initialValues;
    }

    private ContentValues indexInsert (int id,
                                       String index_title_kan,
                                       String index_title_eng,
                                       int alpha_sort_e,
                                       int alpha_cat_e,
                                       int cat_id,
                                       int alpha_sort_k,
                                       int alpha_cat_k) {
        // Arguments follow the Index_CREATE column order: in each call the fourth number is
        // alphaSort_e, then alphaCat_e, catId, alphaSort_k and alphaCat_k. All of them are ints,
        // so swapping two of them still compiles and silently stores wrong keys.
        ContentValues initialValues = new ContentValues();
        initialValues.put("_id", id);
        initialValues.put("kanText", index_title_kan);
        initialValues.put("engText", index_title_eng);
        initialValues.put("alphaSort_e", alpha_sort_e);
        initialValues.put("alphaCat_e", alpha_cat_e);
        initialValues.put("catId", cat_id);
        initialValues.put("alphaSort_k", alpha_sort_k);
        initialValues.put("alphaCat_k", alpha_cat_k);
        return initialValues;
    }

    private ContentValues mtInsert (int mt, int hymn, String mt_title_kan, String mt_title_eng) {
        // Unlike Hymns.mt, which is text that may hold a list, Mt stores a single mt number and a
        // single hymn _id per row.
        ContentValues initialValues = new ContentValues();
        initialValues.put("mt", mt);
        initialValues.put("hymn", hymn);
        initialValues.put("kanText", mt_title_kan);
        initialValues.put("engText", mt_title_eng);
        return initialValues;
    }

    //region Hymns
    private void createHymns(SQLiteDatabase db) {
        // Hymn _id values are not contiguous: 1, 2 and 410, then 411, 412 and 661 for hymns in
        // hymnType 1 categories. Hymns with _id above 410 are labelled by _id minus 410 in Indices
        // and Mt, so 661 shows as 251.
        db.execSQL(Hymns_CREATE);
        // Its mt "1" must match the Mt row (1, 1), and cat and cat_e copy the titles of Category
        // row 1.
        db.insert(Hymns_TABLE, null, hymnInsert(1, "\u0ca6\u0cc7\u0cb5\u0cb0\u0cc7, \u0ca8\u0cbf\u0ca8\u0c97\u0cc6 \u0cb8\u0ccd\u0ca4\u0ccb\u0ca4\u0ccd\u0cb0\n\u0ca8\u0cbf\u0ca8\u0ccd\u0ca8 \u0cb9\u0cc6\u0cb8\u0cb0\u0cc1 \u0ca6\u0cca\u0ca1\u0ccd\u0ca1\u0ca6\u0cc1", "Devare, ninage sthothra\nNinna hesaru doddadu", "1", "Anonymous", "\u0ca6\u0cc7\u0cb5\u0cad\u0c9c\u0ca8\u0cc6", "Adoration of God the Father", 1));
        // mt "2,3" lists two numbers, so createMt inserts both (2, 2) and (3, 2). catId 29 is the
        // "Praise" category, whose titles are repeated in cat and cat_e.
        db.insert(Hymns_TABLE, null, hymnInsert(2, "\u0c95\u0cb0\u0ccd\u0ca4\u0ca8\u0ca8\u0ccd\u0ca8\u0cc1 \u0cb9\u0cbe\u0ca1\u0cbf \u0cb9\u0cca\u0c97\u0cb3\u0cbf\u0cb0\u0cbf\n\u0c86\u0ca4\u0ca8 \u0caa\u0ccd\u0cb0\u0cc0\u0ca4\u0cbf \u0c8e\u0c82\u0ca6\u0cbf\u0c97\u0cc2 \u0c87\u0cb0\u0cc1\u0cb5\u0cc1\u0ca6\u0cc1", "Karthanannu haadi hogaliri\nAathana preethi endigu iruvudu", "2,3", "Anonymous", "\u0ca6\u0cc7\u0cb5\u0cb8\u0ccd\u0ca4\u0ccb\u0ca4\u0ccd\u0cb0\u200c", "Praise", 29));
        db.insert(Hymns_TABLE, null, hymnInsert(410, "\u0caa\u0cb0\u0cb2\u0ccb\u0c95\u0ca6 \u0cae\u0ca8\u0cc6\u0c97\u0cc6 \u0ca8\u0ca1\u0cc6\u0caf\u0cc1\u0cb5\u0cc6\u0cb5\u0cc1\n\u0c85\u0cb2\u0ccd\u0cb2\u0cbf \u0ca6\u0cc1\u0c83\u0c96\u0cb5\u0cbf\u0cb2\u0ccd\u0cb2", "Paralokada manege nadeyuvevu\nAlli dukhavilla", "4", "Anonymous", "\u0cb8\u0ccd\u0cb5\u0cb0\u0ccd\u0c97\u0cae\u0cb9\u0cbf\u0cae\u0cbe\u0cad\u0cbf\u0cb2\u0cbe\u0cb7\u0cc6", "Heaven", 42));
        // catId 101 points into the hymnType 1 category group. The hymn's mt "1" is shared with
        // hymn 1, so Mt number 1 links both hymns.
        db.insert(Hymns_TABLE, null, hymnInsert(411, "\u0ca6\u0cc7\u0cb5\u0cc6\u0cb0\u0cc6\u0ca8\u0ccd \u0caa\u0cca\u0c97\u0cb0\u0ccd\u0cb2\u0cc6\n\u0cae\u0cc2\u0cb2\u0cc1 \u0cb8\u0c82\u0ca4\u0ccb\u0cb7 \u0c89\u0c82\u0ca1\u0cc1", "Deverena pogarle\nMoolu santhosha undu", "1", "Anonymous", "\u0ca6\u0cc7\u0cb5\u0cbe\u0cb0\u0cbe\u0ca7\u0ca8\u0cc6", "Adoration of God", 101));
        db.insert(Hymns_TABLE, null, hymnInsert(412, "\u0caf\u0cc7\u0cb8\u0cc1 \u0ca8\u0cae \u0cb0\u0c95\u0ccd\u0cb7\u0c95\u0cc6\n\u0c86\u0caf\u0cc6 \u0ca8\u0cae\u0ca8\u0ccd \u0caa\u0ccd\u0cb0\u0cc0\u0ca4\u0cbf \u0cae\u0cb2\u0ccd\u0caa\u0cc1\u0cb5\u0cc6", "Yesu nama rakshake\nAaye naman preethi malpuve", "3", "Anonymous", "\u0caf\u0cc7\u0cb8\u0cc1 \u0ca8\u0cae \u0cb0\u0c95\u0ccd\u0cb7\u0c95\u0cc6", "Jesus our Saviour", 103));
        // catId 142 is the last Category row, and mt "4" is shared with hymn 410.
        db.insert(Hymns_TABLE, null, hymnInsert(661, "\u0c95\u0ccd\u0cb0\u0cbf\u0cb8\u0ccd\u0ca4\u0cc6 \u0c95\u0cc1\u0ca1 \u0cac\u0cb0\u0ccd\u0caa\u0cc6\n\u0c8e\u0c9a\u0ccd\u0c9a\u0cb0 \u0c89\u0caa\u0ccd\u0caa\u0cc1\u0cb2\u0cc6", "Kristhe kuda barpe\nEcchara uppule", "4", "Anonymous", "\u0c95\u0ccd\u0cb0\u0cbf\u0cb8\u0ccd\u0ca4\u0cc6 \u0c87\u0cb0\u0ccd\u0cb5\u0cbe\u0cb0 \u0cac\u0cb0\u0ccd\u0caa\u0cbf\u0ca8\u0cb5\u0cc1", "The Second Coming of Christ", 142));
    }
    //endregion

    //region Indices
    private void createIndex(SQLiteDatabase db) {
        // Index rows reuse the Hymns _id values. Each title is the displayed number, " - ", and
        // then the first line of the hymn text.
        db.execSQL(Index_CREATE);
        // Keys for hymn 1: alphaSort_e is 1 because "Devare" sorts first of the six titles once
        // the number prefixes are ignored, and alphaCat_e is 4 because D is the fourth letter of
        // the alphabet. alphaSort_k 3 and alphaCat_k 24 are separate keys with their own order.
        db.insert(Index_TABLE, null, indexInsert(1, "1 - \u0ca6\u0cc7\u0cb5\u0cb0\u0cc7, \u0ca8\u0cbf\u0ca8\u0c97\u0cc6 \u0cb8\u0ccd\u0ca4\u0ccb\u0ca4\u0ccd\u0cb0", "1 - Devare, ninage sthothra", 1, 4, 1, 3, 24));
        // "Karthanannu" sorts third by title, so alphaSort_e is 3, and it starts with K, the
        // eleventh letter, so alphaCat_e is 11. catId 29 repeats the hymn's category.
        db.insert(Index_TABLE, null, indexInsert(2, "2 - \u0c95\u0cb0\u0ccd\u0ca4\u0ca8\u0ca8\u0ccd\u0ca8\u0cc1 \u0cb9\u0cbe\u0ca1\u0cbf \u0cb9\u0cca\u0c97\u0cb3\u0cbf\u0cb0\u0cbf", "2 - Karthanannu haadi hogaliri", 3, 11, 29, 1, 12));
        db.insert(Index_TABLE, null, indexInsert(410, "410 - \u0caa\u0cb0\u0cb2\u0ccb\u0c95\u0ca6 \u0cae\u0ca8\u0cc6\u0c97\u0cc6 \u0ca8\u0ca1\u0cc6\u0caf\u0cc1\u0cb5\u0cc6\u0cb5\u0cc1", "410 - Paralokada manege nadeyuvevu", 5, 16, 42, 5, 27));
        // For hymns in hymnType 1 categories, alphaCat_e adds 100 to the letter position.
        // "Deverena" starts with D, giving 4 + 100 = 104, which keeps it apart from hymnType 0
        // rows with the same first letter. Its titles start with "1 - " because 411 − 410 = 1.
        db.insert(Index_TABLE, null, indexInsert(411, "1 - \u0ca6\u0cc7\u0cb5\u0cc6\u0cb0\u0cc6\u0ca8\u0ccd \u0caa\u0cca\u0c97\u0cb0\u0ccd\u0cb2\u0cc6", "1 - Deverena pogarle", 2, 104, 101, 4, 124));
        // "Yesu" starts with Y, the 25th letter, so alphaCat_e is 100 + 25 = 125. alphaSort_e 6
        // places it last of the six titles.
        db.insert(Index_TABLE, null, indexInsert(412, "2 - \u0caf\u0cc7\u0cb8\u0cc1 \u0ca8\u0cae \u0cb0\u0c95\u0ccd\u0cb7\u0c95\u0cc6", "2 - Yesu nama rakshake", 6, 125, 103, 6, 132));
        // The "251" prefix is 661 − 410. "Kristhe" gives alphaCat_e 100 + 11 = 111, and
        // alphaSort_e 4 places it right after "Karthanannu" at 3.
        db.insert(Index_TABLE, null, indexInsert(661, "251 - \u0c95\u0ccd\u0cb0\u0cbf\u0cb8\u0ccd\u0ca4\u0cc6 \u0c95\u0cc1\u0ca1 \u0cac\u0cb0\u0ccd\u0caa\u0cc6", "251 - Kristhe kuda barpe", 4, 111, 142, 2, 112));
    }
    //endregion

    //region Mt
    private void createMt(SQLiteDatabase db) {
        // Each Mt row links one mt number to one hymn _id, mirroring the comma-separated mt
        // strings in Hymns. Changing a hymn's mt therefore needs the same change to the rows here.
        db.execSQL(Mt_CREATE);
        // mt 1 has two rows, for hymns 1 and 411, matching both hymns' mt "1". Each label repeats
        // the number and first line that Indices shows for that hymn.
        db.insert(Mt_TABLE, null, mtInsert(1, 1, "Kan. 1 - \u0ca6\u0cc7\u0cb5\u0cb0\u0cc7, \u0ca8\u0cbf\u0ca8\u0c97\u0cc6 \u0cb8\u0ccd\u0ca4\u0ccb\u0ca4\u0ccd\u0cb0", "Kan. 1 - Devare, ninage sthothra"));
        db.insert(Mt_TABLE, null, mtInsert(1, 411, "Tulu 1 - \u0ca6\u0cc7\u0cb5\u0cc6\u0cb0\u0cc6\u0ca8\u0ccd \u0caa\u0cca\u0c97\u0cb0\u0ccd\u0cb2\u0cc6", "Tulu 1 - Deverena pogarle"));
        db.insert(Mt_TABLE, null, mtInsert(2, 2, "Kan. 2 - \u0c95\u0cb0\u0ccd\u0ca4\u0ca8\u0ca8\u0ccd\u0ca8\u0cc1 \u0cb9\u0cbe\u0ca1\u0cbf \u0cb9\u0cca\u0c97\u0cb3\u0cbf\u0cb0\u0cbf", "Kan. 2 - Karthanannu haadi hogaliri"));
        // Hymn 2 appears under both mt 2 and mt 3 because its mt string is "2,3". mt 3 is also
        // shared with hymn 412.
        db.insert(Mt_TABLE, null, mtInsert(3, 2, "Kan. 2 - \u0c95\u0cb0\u0ccd\u0ca4\u0ca8\u0ca8\u0ccd\u0ca8\u0cc1 \u0cb9\u0cbe\u0ca1\u0cbf \u0cb9\u0cca\u0c97\u0cb3\u0cbf\u0cb0\u0cbf", "Kan. 2 - Karthanannu haadi hogaliri"));
        db.insert(Mt_TABLE, null, mtInsert(3, 412, "Tulu 2 - \u0caf\u0cc7\u0cb8\u0cc1 \u0ca8\u0cae \u0cb0\u0c95\u0ccd\u0cb7\u0c95\u0cc6", "Tulu 2 - Yesu nama rakshake"));
        db.insert(Mt_TABLE, null, mtInsert(4, 410, "Kan. 410 - \u0caa\u0cb0\u0cb2\u0ccb\u0c95\u0ca6 \u0cae\u0ca8\u0cc6\u0c97\u0cc6 \u0ca8\u0ca1\u0cc6\u0caf\u0cc1\u0cb5\u0cc6\u0cb5\u0cc1", "Kan. 410 - Paralokada manege nadeyuvevu"));
        // The label "251" for hymn 661 follows the same _id minus 410 numbering that Indices uses.
        db.insert(Mt_TABLE, null, mtInsert(4, 661, "Tulu 251 - \u0c95\u0ccd\u0cb0\u0cbf\u0cb8\u0ccd\u0ca4\u0cc6 \u0c95\u0cc1\u0ca1 \u0cac\u0cb0\u0ccd\u0caa\u0cc6", "Tulu 251 - Kristhe kuda barpe"));
    }
    //endregion

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The CREATE statements declare no foreign keys, so this order only decides when each
        // table is filled; each step relies on its table not existing yet. The open helper runs
        // onCreate inside a transaction and records DB_VERSION only if it returns without
        // throwing. A failing insert does not throw: it returns -1 and that row is simply missing.
        createCategory(db);
        createHymns(db);
        createIndex(db);
        createMt(db);
    }

    /**
     * Drops the four tables and builds them again from the seed rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped before rebuilding because the CREATE statements have no IF NOT
        // EXISTS. oldVersion and newVersion are not consulted, so any version step, even one that
        // skips several versions, rebuilds everything and discards rows added to these tables
        // after creation.
        for (String table : new String[]{Category_TABLE, Hymns_TABLE, Index_TABLE, Mt_TABLE}) {
            // IF EXISTS keeps the drop from throwing when one of the four tables is absent from
            // the database.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Reusing onCreate means a fresh install and an upgraded install end with the same tables
        // and rows.
        onCreate(db);
    }

}
