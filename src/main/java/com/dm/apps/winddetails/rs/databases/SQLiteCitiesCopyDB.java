/*
 * Makes sure the prebuilt cities database file exists in the app's database directory, copying it
 * from a raw resource when absent. The constructor picks the directory, then opens the file
 * read-write if it exists or copies it otherwise. After a copy, myDataBase stays null until
 * OpenDatabase is called.
 */
package com.dm.apps.winddetails.rs.databases;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.dm.apps.winddetails.rs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteCitiesCopyDB extends SQLiteOpenHelper {
    public SQLiteDatabase myDataBase;
    private Context mContext;
    private String DB_PATH;
    String dbPath;

    public SQLiteCitiesCopyDB(Context activity) throws IOException {
        super(activity, "cities_data.db", null, 1);
        mContext = activity;

        // Above API 26 the directory comes from the context; otherwise it is built from the
        // package name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            DB_PATH = mContext.getDatabasePath("cities_data.db").getParent() + "/";
        } else
            DB_PATH = "/data/data/" + mContext.getApplicationContext().getPackageName() + "/databases/";

        if (CheckDatabase()) {
            OpenDatabase();
        } else {
            CreateDatabase();
        }
    }

    public void CreateDatabase() throws IOException {
        if (!CheckDatabase()) {
            // Opening and closing through the helper first makes the databases directory and an
            // empty file exist, which the copy then overwrites.
            this.getReadableDatabase();
            this.close();
            try {
                CopyDatabase();
            } catch (Exception e) {
                // Any failure during the copy surfaces as an Error that stops the caller.
                throw new Error("Error copying database");
            }
        }
    }

    private boolean CheckDatabase() {
        boolean checkDB = false;
        try {
            String filePath = DB_PATH + "cities_data.db";
            File dbFile = new File(filePath);
            // Only the presence of the file is checked, not its contents.
            checkDB = dbFile.exists();

        } catch (SQLiteException e) {

        }
        return checkDB;
    }

    private void CopyDatabase() {
        try {
            InputStream myInput = mContext.getResources().openRawResource(R.raw.world_cities);

            // The path is set before the stream opens so that the catch block can delete it.
            dbPath = mContext.getDatabasePath("cities_data.db").getPath();

            OutputStream myOutput = new FileOutputStream(dbPath);

            byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks of up to 1024 bytes until read reports no more data.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (IOException e) {
            Log.e("DB", "Error : " + e.getMessage());
            e.printStackTrace();
            // A partly written file would pass CheckDatabase on the next start.
            new File(dbPath).delete();
        }
    }

    public void OpenDatabase() throws SQLException {
        String myPath = DB_PATH + "cities_data.db";
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // The directly opened database is closed first, then any database the helper itself holds.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
