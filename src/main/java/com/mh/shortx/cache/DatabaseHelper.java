/*
 * Creates and opens the app's SQLite database with three tables: cache, look_history and favor. It
 * keeps one open handle that getDatabase reuses and close discards. It also converts Serializable
 * objects to and from the byte arrays kept in the data columns.
 */
package com.mh.shortx.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "yulu.dat";
	private SQLiteDatabase database = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Reopens the database when no handle exists or it was closed, for example after close.
	 */
	public synchronized SQLiteDatabase getDatabase(){
		if(database==null||!database.isOpen())
			database = getWritableDatabase();
		return database;
	}

	@Override
	public synchronized void close() {
		try {
			if(database != null && database.isOpen())
				database.close();
		} catch (Exception e) {}
		// Cleared so that the next getDatabase reopens the database.
		database = null;
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// CACHE
		db.execSQL("create table if not exists cache(k varchar(32), data text, valid_at integer, primary key (k));");
		db.execSQL("create index if not exists valid_at on cache(valid_at);");

		// 历史
		db.execSQL("create table if not exists look_history(platform integer, gid integer, data text, status integer, update_at integer, primary key (platform, gid));");
		db.execSQL("create index if not exists update_at on look_history(update_at);");
		db.execSQL("create index if not exists status on look_history(status);");

		// 收藏
		db.execSQL("create table if not exists favor(platform integer, gid integer, data text, status integer, update_at integer, primary key (platform, gid));");
		db.execSQL("create index if not exists update_at on favor(update_at);");
		db.execSQL("create index if not exists status on favor(status);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because every statement uses "if not exists", rerunning onCreate keeps existing tables
		// and data and only adds what is absent.
		onCreate(db);
	}
	
	/**
	 * Returns null if writing fails, for example when the object graph contains a non-serializable
	 * field.
	 */
	public static byte[] serialize(Serializable target) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		byte[] base;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(target);
			oos.flush();
			base = baos.toByteArray();
			oos.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
			base = null;
		} catch (Throwable e) {
			base = null;
		}
		return base;
	}

	public static <T extends Serializable> T deserialize(byte[] target) {
		// A null array makes this constructor throw, outside the try, so callers reading possibly
		// empty columns must catch the exception.
		ByteArrayInputStream bis = new ByteArrayInputStream(target);
		T result = null;
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(bis);
			@SuppressWarnings("unchecked")
			T t = (T) ois.readObject();
			result = t;
			ois.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} catch (Throwable e) {
			result = null;
		}
		return result;
	}
}
