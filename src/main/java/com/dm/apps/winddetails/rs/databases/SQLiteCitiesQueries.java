/*
 * Reads the all_cities table of cities_data.db into a list of AllCitiesData objects. One of open,
 * openToRead or openToWrite must run first, because each creates the helper that GetAllCitiesData
 * and close use; without it those calls fail on a null helper. The helper disables write-ahead
 * logging on every open. GetAllCitiesData fetches every row sorted by city name and copies each
 * column, trimmed, into a new object, and the column names are kept as constants.
 */
package com.dm.apps.winddetails.rs.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dm.apps.winddetails.rs.classes.AllCitiesData;

import java.util.ArrayList;
import java.util.List;

public class SQLiteCitiesQueries {

    private SQLiteDatabase sqLiteDatabase;
    private SQLiteHelper sqLiteHelper;
    private Context context;

    public static final int DATABASE_VERSION = 1;
    public static final String CITIES_TABLE = "all_cities";
    public static final String KEY_ROW_ID = "row_id";
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_CITY_LATITUDE = "city_latitude";
    public static final String KEY_CITY_LONGITUDE = "city_longitude";
    public static final String KEY_STATE_ID = "state_id";
    public static final String KEY_STATE_CODE = "state_code";
    public static final String KEY_STATE_NAME = "state_name";
    public static final String KEY_COUNTRY_ID = "country_id";
    public static final String KEY_COUNTRY_CODE = "country_code";
    public static final String KEY_COUNTRY_NAME = "country_name";

    public SQLiteCitiesQueries(Context context) {
        this.context = context;
    }

    public SQLiteCitiesQueries open() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, "cities_data.db", null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        // Turning write-ahead logging off here matches what the helper's onOpen already does;
        // openToWrite relies on onOpen alone.
        sqLiteDatabase.disableWriteAheadLogging();
        return this;
    }

    public SQLiteCitiesQueries openToRead() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, "cities_data.db", null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        sqLiteDatabase.disableWriteAheadLogging();
        return this;
    }

    public SQLiteCitiesQueries openToWrite() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, "cities_data.db", null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper closes the database it opened; a later query needs another open call.
        sqLiteHelper.close();
    }

    public class SQLiteHelper extends SQLiteOpenHelper {

        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            // The passed name, factory and version are ignored, so the file is always
            // cities_data.db at version 1, the same name SQLiteCitiesCopyDB copies into the
            // database directory.
            super(context, "cities_data.db", null, DATABASE_VERSION);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            db.disableWriteAheadLogging();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

    public List GetAllCitiesData(){
        String row_id, city_name, city_latitude, city_longitude, state_id, state_code, state_name, country_id, country_code, country_name;
        List list = new ArrayList();
        Cursor cursor;
        // Each call fetches the database again from the helper, replacing the one stored by the
        // open method.
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        // Every column of every row is read and ordered by city name ascending, so the whole table
        // is loaded into memory.
        String selectQuery = "SELECT * FROM " + CITIES_TABLE+ " ORDER BY "+ KEY_CITY_NAME+ " ASC";
        cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are looked up by name on each row, so their order in the table
                        // does not matter.
                        row_id = (cursor.getString(cursor.getColumnIndex(KEY_ROW_ID)));
                        city_name = (cursor.getString(cursor.getColumnIndex(KEY_CITY_NAME)));
                        city_latitude = (cursor.getString(cursor.getColumnIndex(KEY_CITY_LATITUDE)));
                        city_longitude = (cursor.getString(cursor.getColumnIndex(KEY_CITY_LONGITUDE)));
                        state_id = (cursor.getString(cursor.getColumnIndex(KEY_STATE_ID)));
                        state_code = (cursor.getString(cursor.getColumnIndex(KEY_STATE_CODE)));
                        state_name = cursor.getString(cursor.getColumnIndex(KEY_STATE_NAME));
                        country_id = (cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_ID)));
                        country_code = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_CODE));
                        country_name = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_NAME));

                        // Every apostrophe is removed, so "Val d'Or" becomes "Val dOr".
                        city_name = city_name.replaceAll("'", "");

                        AllCitiesData listData = new AllCitiesData();

                        // Each column is trimmed, so every value must be non-null; a NULL would
                        // throw a NullPointerException.
                        listData.row_id = row_id.trim();
                        listData.city_name = city_name.trim();
                        listData.city_latitude = city_latitude.trim();
                        listData.city_longitude = city_longitude.trim();
                        listData.state_id = state_id.trim();
                        listData.state_code = state_code.trim();
                        listData.state_name = state_name.trim();
                        listData.country_id = country_id.trim();
                        listData.country_code = country_code.trim();
                        listData.country_name = country_name.trim();

                        list.add(listData);
                    } while (cursor.moveToNext());
                }
            } else {
                // Reached when the table has no rows; the list comes back empty.
                Log.e("Cursor ::", "Cursor null...");
            }
            // Only the cursor is closed here; the database stays open until close is called.
            cursor.close();
        }
        return list;
    }

}
