/*
 * Ships the phone-number database as a prebuilt SQLite file. createDataBase copies it once from
 * the app's assets into the databases directory, and openDataBase opens that copy read-only by
 * path, bypassing the helper's own open and version handling. createDataBase must run first, since
 * opening a missing file read-only fails.
 */
package com.calnonor.android.getjson;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "phone.db";
	private final Context myContext;

	public DBHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
		myContext = context;
	}

	//数据库不存在时，从assets复制到程序的databases目录
	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		// A copy already in place is kept, so a changed asset reaches only devices that have none
		// yet.
		if (dbFile.exists()) {
			return;
		}
		// The databases directory may not exist before the first copy.
		dbFile.getParentFile().mkdirs();
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		OutputStream myOutput = new FileOutputStream(dbFile);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.close();
		myInput.close();
	}

	//打开数据库并返回
	public SQLiteDatabase openDataBase() {
		return SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
