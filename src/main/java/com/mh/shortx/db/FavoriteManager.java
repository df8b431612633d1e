/*
 * Opens favorite.db through one process-wide instance and pages through its rows, turning each
 * stored blob back into a BaseBean by Java deserialization. getInstance creates the instance on
 * first use. release closes the database and drops the instance, so the next getInstance opens it
 * again.
 */
package com.mh.shortx.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * The local favourites kept by the app's old versions (favorite.db), read-only: rows of
 * Java-serialized posts, newest first.
 */
public class FavoriteManager extends SQLiteOpenHelper {

    private static FavoriteManager instance;

    private FavoriteManager(Context context) {
        super(context, "favorite.db", null, 1);
    }

    public static synchronized FavoriteManager getInstance(Context context) {
        // The application context is kept so the long-lived instance holds no activity.
        if (instance == null) instance = new FavoriteManager(context.getApplicationContext());
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) instance.close();
        instance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists favorite(type integer, gid integer, data blob, time integer, primary key (type, gid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only creates the table if it is missing; existing rows are kept.
        onCreate(db);
    }

    /**
     * @param type  the post type to list, 0 for all
     * @param limit rows per page
     * @param page  the page, from 0
     */
    public ArrayList<BaseBean> getFavorites(long type, int limit, long page) {
        ArrayList<BaseBean> beans = new ArrayList<>();
        // A type of 0 or less lists every type; a positive type filters with a bound argument.
        String where = type > 0 ? "type=?" : null;
        String[] args = type > 0 ? new String[]{String.valueOf(type)} : null;
        // The limit clause is offset,count: page 2 with limit 20 gives "40,20", rows 41 to 60 in
        // newest-first order.
        try (Cursor cursor = getReadableDatabase().query("favorite", new String[]{"data"}, where, args,
                null, null, "time desc", (page * limit) + "," + limit)) {
            while (cursor.moveToNext()) {
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)))) {
                    Object bean = in.readObject();
                    // Rows that are not a valid BaseBean are dropped, so a page can hold fewer
                    // than limit beans.
                    if (bean instanceof BaseBean && ((BaseBean) bean).isValid()) beans.add((BaseBean) bean);
                } catch (Exception e) {
                    // an unreadable row is skipped
                }
            }
        }
        return beans;
    }
}
