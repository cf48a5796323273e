/*
 * Stores bookmarks in one SQLite table of id, URL text and image blob, with insert, read, update
 * and delete calls used by the adapter and the activities. Each call opens the database through
 * SQLiteOpenHelper. Rows are identified by the integer primary key, which SQLite assigns on insert
 * because no id is supplied.
 */
package com.mivebex.sab2v13;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    //Database Name
    public static final String DATABASE_NAME = "bookmarks.db";

    //Table name
    public static final String BOOKMARK_TABLE_NAME = "bookmarks";

    //Column Names of the bookmark Table
    public static final String BOOKMARK_COLUMN_ID = "id";
    public static final String BOOKMARK_COLUMN_URL = "bookmark_url";
    public static final String BOOKMARK_COLUMN_IMAGE = "bookmark_image";

    /**
     * getAllBookmarks replaces this with a new list on each call and returns it when rows exist.
     */
    private List<BookmarkModel> bookmarkList;


    public DBHelper(Context context) {
        // Schema version 1; raising this number makes the helper run onUpgrade on an existing
        // database.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //Execute the SQL query for creating the table
        db.execSQL("create table bookmarks " +
                "(id integer primary key, bookmark_url text,bookmark_image blob)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every stored bookmark is lost before the empty
        // table is recreated.
        db.execSQL("DROP TABLE IF EXISTS bookmarks");
        onCreate(db);
    }

    public boolean insert(String url,byte[] image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("bookmark_url", url);
        contentValues.put("bookmark_image", image);
        db.insert("bookmarks", null, contentValues);
        return true;
    }

    public Cursor getData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns an open cursor positioned before the first row; the caller must move it and
        // close it.
        return db.rawQuery("select * from bookmarks where id=" + id + "", null);
    }

    public List<BookmarkModel> getAllBookmarks() {
        bookmarkList = new ArrayList<BookmarkModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from bookmarks", null);


        res.moveToFirst();
        // On an empty table moveToFirst returns false, so a fresh empty list is returned after the
        // cursor is closed.
        if (res.moveToFirst()){
            while(!res.isAfterLast()){
                BookmarkModel model = new BookmarkModel();
                model.setUrl(res.getString(res.getColumnIndex(BOOKMARK_COLUMN_URL)));
                model.setImage(res.getBlob(res.getColumnIndex(BOOKMARK_COLUMN_IMAGE)));
                // Column indexes are looked up by name for each row, so the column order of select
                // * does not matter.
                model.setId(res.getInt(res.getColumnIndex(BOOKMARK_COLUMN_ID)));

                bookmarkList.add(model);
                res.moveToNext();
            }
            res.close();
            return bookmarkList;
        }else{
            res.close();
            return new ArrayList<BookmarkModel>();
        }
    }

    public boolean updateBookmark(int id,String url,byte[] image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("bookmark_url", url);
        contentValues.put("bookmark_image", image);
        // The where clause is built from the id; an id that matches no row changes nothing, and
        // the method still returns true.
        db.update("bookmarks", contentValues, "id=" + id, null);
        return true;
    }


    public boolean deleteBookmark(int id) {
        SQLiteDatabase sqliteDB = this.getWritableDatabase();
        sqliteDB.delete(BOOKMARK_TABLE_NAME, BOOKMARK_COLUMN_ID +" =?", new String[] { String.valueOf(id) });
        // The database is closed after the delete; the next call on this helper opens it again.
        sqliteDB.close();
        return true;
    }

}
