/*
 * Stores three kinds of records in one SQLite database opened through DatabaseHelper: a key-value
 * cache with optional expiry, a history of viewed posts, and a favourites list. History and
 * favourites are keyed by platform and gid. Cache keys are Base64-encoded before use in SQL, and
 * every stored value is a Java-serialized blob. A single lazily created instance is shared through
 * getInstance, and release closes the database so that the next getInstance builds a fresh one.
 * The async methods hand work to task or thread classes, which call back into the synchronous
 * methods here.
 */
package com.mh.shortx.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mh.shortx.App;
import com.mh.shortx.module.bean.posts.BasePostsBean;

import java.io.Serializable;
import java.util.ArrayList;

import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.util.Base64Util;

public class CacheManager {
    /**
     * Shared instance, created on first getInstance and cleared by release.
     */
    private static CacheManager instance;
    private DatabaseHelper helper;

    private CacheManager(Context context) {
        helper = new DatabaseHelper(context);
    }

    public static void release() {
        if(instance != null && instance.helper != null)instance.helper.close();
        // The helper reference is dropped after closing, so the released instance cannot reach the
        // database again.
        if(instance != null)instance.helper = null;
        instance = null;
    }

    public static synchronized CacheManager getInstance() {
        if(instance == null)
            instance = new CacheManager(App.get().getApplicationContext());
        return instance;
    }

    public boolean removeCache(String key) {
        // The key is encoded the same way in putCache and getCache, so column k only ever holds
        // encoded keys and lookups match.
        String where = "k='" + Base64Util.encode(key) + "'";
        // delete returns the number of rows removed, so the result is true only when the key
        // existed.
        return helper.getDatabase().delete("cache", where, null)>0;
    }

    public ArrayList<Long> getFavorGids(){
        ArrayList<Long> list = new ArrayList<>();
        // Reads at most the first 100 rows, in no defined order.
        String sql = "select gid from favor limit 100 offset 0";
        Cursor cursor = helper.getDatabase().rawQuery(sql, null);
        if (cursor == null) {
            return list;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long gid = cursor.getLong(cursor.getColumnIndex("gid"));
            // A gid of zero or less is skipped.
            if(gid>0)list.add(gid);
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public int deleteExpiredCache(){
        // A valid_at of 0 marks an entry that never expires and is excluded here. Other entries
        // are compared with the current time in epoch seconds.
        String where = "valid_at>0 AND " +
                "valid_at<" + (System.currentTimeMillis()/1000);
        return helper.getDatabase().delete("cache", where, null);
    }

    public boolean putCache(final String key, final Serializable data, long exp) {
        if(TextUtils.isEmpty(key))return false;
        // Storing null deletes the key, and the result is whether a row was removed.
        if(data == null) return removeCache(key);
        byte[] bytes = DatabaseHelper.serialize(data);
        // ContentValues ：主要是用来向表添加数据或修改表中的数据的
        // 主要的比较重要的方法有getAsString(String key)和put(String key,String value)等
        // 首先是一个HashMap，因为它的key为String就是属性名，而值是个object类型
        ContentValues values = new ContentValues();
        values.put("k", Base64Util.encode(key));
        values.put("data", bytes);
        // exp is a lifetime in seconds. For example, exp=3600 at now=1000 stores 4600, while
        // exp<=0 stores 0, which means the entry never expires.
        values.put("valid_at",exp<=0?0:(exp+(System.currentTimeMillis()/1000)));
        // replace inserts the row or overwrites the one with the same k, and returns a row id or
        // -1 on error, so >=0 means it was written.
        boolean ok = helper.getDatabase().replace("cache", null, values)>=0;
        // purge expired entries on roughly a third of writes
        if(((int)(Math.random()*10))%3==0)
            deleteExpiredCache();
        return ok;
    }

    public void saveHistoryInBackground(final int platform, final long gid, final BasePostsBean bean){
        // Saves on a new thread, and nothing is returned to the caller.
        SaveHistoryThread thread = new SaveHistoryThread(this,platform,gid,bean);
        thread.start();
    }

    public void putCacheAsync(final String key, final Serializable data, long exp) {
        // The task only logs the outcome, so callers never learn whether the write succeeded.
        new SetCacheTask(this,key,data,exp).execute();
    }

    public <T> T getCache(String key) {
        String sql = "select data";
        sql += " from ";
        sql += "cache";
        sql += " where ";
        sql += "k";
        sql += "='"+Base64Util.encode(key)+"' limit 1";

        SQLiteDatabase db = helper.getDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        Serializable result = null;
        // A missing row or a failed deserialization leaves result as null. The cast to T is
        // unchecked, so a type mismatch only surfaces where the caller assigns the value.
        if (!cursor.isAfterLast()) {
            try {
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("data"));
                result = DatabaseHelper.deserialize(blob);
            } catch (Exception e) {}
        }
        if (cursor != null) {
            cursor.close();
        }
        return (T) result;
    }

    /**
     * The async tasks invoke this from onPostExecute, which AsyncTask runs on the main thread.
     */
    public interface Callback<T>{
        void onResult(T object);
    }

    public <T> void getCacheAsync(String key, Callback<T> callback){
        new GetCacheTask(this,key,callback).execute();
    }

    public int trimHistory(int maxTotal){
        // Takes the update_at of the maxTotal-th newest row, for example the 200th when
        // maxTotal=200. Rows strictly older than it are deleted, and rows tied with it are kept.
        String sql = "select update_at from look_history order by update_at desc limit 1 offset " + (maxTotal - 1);
        SQLiteDatabase db = helper.getDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) {
            return 0;
        }
        cursor.moveToFirst();
        long minDelTime = 0L;
        if (!cursor.isAfterLast()) {
            minDelTime = cursor.getLong(cursor.getColumnIndex("update_at"));
        }
        if (cursor != null) {
            cursor.close();
        }
        // With fewer than maxTotal rows, no row is found, minDelTime stays 0 and nothing is
        // deleted.
        if(minDelTime>0){
            return helper.getDatabase().delete("look_history", "update_at < "+minDelTime, null);
        }
        return 0;
    }

    public boolean saveHistory(int platform, long gid, BasePostsBean bean){
        // Null or invalid beans are rejected before anything is written.
        if(bean==null||!bean.isValid())return false;
        byte[] bytes = DatabaseHelper.serialize(bean);
        if(bytes==null)return false;
        // ContentValues ：主要是用来向表添加数据或修改表中的数据的
        // 主要的比较重要的方法有getAsString(String key)和put(String key,String value)等
        // 首先是一个HashMap，因为它的key为String就是属性名，而值是个object类型
        ContentValues values = new ContentValues();
        values.put("platform", platform);
        values.put("gid", gid);
        values.put("data", bytes);
        values.put("update_at",System.currentTimeMillis()/1000L);
        // replace works on the primary key (platform, gid), so viewing a post again refreshes its
        // row and timestamp instead of adding a duplicate.
        boolean ok = helper.getDatabase().replace("look_history", null, values)>=0;
        Logger2.log(this,"status:"+ok+"   platform:"+platform+"    gid:"+gid+"   data:"+bean.getTitle());
        // Trims after every save, which keeps roughly the newest 200 entries.
        trimHistory(200);
        return ok;
    }

    public ArrayList<BasePostsBean> getHistory(int page,int size){
        ArrayList<BasePostsBean> beans = new ArrayList<>();

        String sql = "select data";
        sql += " from ";
        sql += "look_history";
        sql += " order by update_at desc limit " + size;
        // page is zero-based. For example, page=2 and size=20 give offset 40, which returns rows
        // 41 to 60, newest first.
        sql += " offset " + (page*size);

        SQLiteDatabase db = helper.getDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) {
            return beans;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("data"));
                BasePostsBean bean = DatabaseHelper.deserialize(blob);
                // Rows that fail to read, fail to deserialize or are invalid are skipped, so a
                // page can hold fewer than size beans.
                if(bean!=null&&bean.isValid())
                    beans.add(bean);
            } catch (Exception e) {}
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return beans;
    }

    public boolean removeFavor(int platform, long gid) {
        String where = "platform" + "=" + platform +" AND " + "gid" + "=" + gid;
        return helper.getDatabase().delete(
                "favor", where, null)>0;
    }

    public ArrayList<BasePostsBean> getFavors(int page,int size){
        ArrayList<BasePostsBean> beans = new ArrayList<>();

        String sql = "select data";
        sql += " from ";
        sql += "favor";
        sql += " order by update_at desc limit " + size;
        // Paging works as in getHistory: offset is page*size.
        sql += " offset " + (page*size);

        SQLiteDatabase db = helper.getDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) {
            return beans;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("data"));
                BasePostsBean bean = DatabaseHelper.deserialize(blob);
                if(bean!=null&&bean.isValid())
                    beans.add(bean);
            } catch (Exception e) {}
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        return beans;
    }

    public void isFavorAsync(int platform, long gid, Callback<Boolean> callback){
        // Without a callback no query is started.
        if(callback==null)return;
        new FavorQueryTask(this,platform,gid,callback).execute();
    }

    public boolean isFavor(int platform, long gid){
        String sql = "SELECT update_at";
        sql += " FROM favor";
        sql += " WHERE platform=" + platform;
        sql += " AND gid=" + gid;
        sql += " LIMIT 1";
        SQLiteDatabase db = helper.getDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) {
            return false;
        }
        cursor.moveToFirst();
        // True whenever a row exists, whatever its status or data.
        boolean cacheState = !cursor.isAfterLast();
        if (cursor != null) {
            cursor.close();
        }
        return cacheState;
    }

    public boolean saveFavor(int platform, long gid,BasePostsBean bean){
        // A gid below 1 is rejected.
        if(gid<1)return false;
        ContentValues values = new ContentValues();
        values.put("platform", platform);
        values.put("gid", gid);
        // A missing or invalid bean still records the favourite, with status 0 and no data. A
        // valid bean stores its serialized form with status 1.
        if(bean==null||!bean.isValid()){
            values.put("status", 0);
        }else{
            byte[] bytes = DatabaseHelper.serialize(bean);
            values.put("data", bytes);
            values.put("status", 1);
        }
        values.put("update_at",System.currentTimeMillis()/1000L);
        // The row for the same (platform, gid) is overwritten, and update_at is refreshed.
        return helper.getDatabase().replace(
                "favor", null, values)>=0;
    }
}
