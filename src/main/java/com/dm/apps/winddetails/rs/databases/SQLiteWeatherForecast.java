/*
 * Stores hourly weather forecast rows, per-place UV index entries and favourite places in one
 * local SQLite file named forecast_data.db, and turns rows back into the app's data objects. A
 * caller builds an instance with a Context and calls one of the open methods, which creates the
 * inner helper and fetches a connection. The caller then runs insert, read, check or delete
 * methods against the shared connection field, and finally calls close. The helper creates all
 * three tables the first time the file is made and turns off write-ahead logging whenever a
 * connection opens. Values are kept as text columns; the forecast read also parses two of them
 * into numbers to choose an icon bitmap.
 */
package com.dm.apps.winddetails.rs.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dm.apps.winddetails.rs.AppConstants;
import com.dm.apps.winddetails.rs.classes.FavouritesData;
import com.dm.apps.winddetails.rs.classes.HourlyForecastData;
import com.dm.apps.winddetails.rs.classes.UVIData;
import com.dm.apps.winddetails.rs.classes.WindForecastDateData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one helper and one connection at a time in plain instance fields, so every query or write
 * depends on an open method having run first on the same instance.
 */
public class SQLiteWeatherForecast
{
    /**
     * Kept from the constructor; the open methods pass it to the helper, and the forecast read
     * passes it to the bitmap lookup.
     */
    private Context mContext;
    /**
     * Shared connection used by every insert and delete; the read and check methods overwrite it
     * with a fresh connection from the helper before they query.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Null until an open method runs; each open call builds a new helper and replaces this field,
     * and close acts only on the helper stored here.
     */
    private SQLiteHelper sqLiteHelper;

    /**
     * Three tables live in the same database file; the names are public so other code can refer to
     * them, and they are also built into the create statements below.
     */
    public static final String FORECAST_TABLE = "weather_forecast";
    public static final String UVI_PLACES_TABLE = "uvi_places";
    public static final String FAVOURITE_TABLE = "favourite_cities";
    /**
     * Passed to the helper, which ignores the version argument it receives and uses this constant
     * directly; raising it makes the platform call the empty onUpgrade.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Column names below are the single source for the create statements, the ContentValues keys
     * and the cursor lookups, so renaming one changes all three together; row_id, city, state,
     * country, latitude and longitude appear in more than one table.
     */
    public static final String KEY_ROW_ID = "row_id";
    public static final String KEY_DATE_TIME = "date_time";
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_STATE_NAME = "state_name";
    public static final String KEY_COUNTRY_NAME = "country_name";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_DATE = "forecast_date";
    public static final String KEY_TIME = "forecast_time";
    public static final String KEY_TEMP_CELSIUS = "temp_c";
    public static final String KEY_TEMP_FAHRENHEIT = "temp_f";
    public static final String KEY_TEMP_MIN_CELSIUS = "min_temp_c";
    public static final String KEY_TEMP_MIN_FAHRENHEIT = "min_temp_f";
    public static final String KEY_TEMP_MAX_CELSIUS = "max_temp_c";
    public static final String KEY_TEMP_MAX_FAHRENHEIT = "max_temp_f";
    public static final String KEY_AVG_TEMP_CELSIUS = "avg_temp_c";
    public static final String KEY_AVG_TEMP_FAHRENHEIT = "avg_temp_f";
    public static final String KEY_TEMP_FEELS_LIKE_CELSIUS = "feels_like_temp_c";
    public static final String KEY_TEMP_FEELS_LIKE_FAHRENHEIT = "feels_like_temp_f";
    public static final String KEY_DAY_CONDITION_TEXT = "day_condition_text";
    public static final String KEY_DAY_CONDITION_ICON = "day_condition_icon";
    public static final String KEY_DAY_CONDITION_CODE = "day_condition_code";
    public static final String KEY_HOUR_CONDITION_TEXT = "hour_condition_text";
    public static final String KEY_HOUR_CONDITION_ICON = "hour_condition_icon";
    public static final String KEY_HOUR_CONDITION_CODE = "hour_condition_code";
    public static final String KEY_SUNRISE = "sunrise";
    public static final String KEY_SUNSET = "sunset";
    public static final String KEY_MOONRISE = "moonrise";
    public static final String KEY_MOONSET = "moonset";
    public static final String KEY_MOON_PHASE = "moon_phase";
    public static final String KEY_MOON_ILLUMINATION = "moon_illumination";
    public static final String KEY_IS_MOON_UP = "is_moon_up";
    public static final String KEY_IS_SUN_UP = "is_sun_up";
    public static final String KEY_WIND_SPEED_MPH = "wind_speed_mph";
    public static final String KEY_WIND_SPEED_KPH = "wind_speed_kph";
    public static final String KEY_MAX_WIND_SPEED_MPH = "max_wind_mph";
    public static final String KEY_MAX_WIND_SPEED_KPH = "max_wind_kph";
    public static final String KEY_WIND_DEGREE = "wind_degree";
    public static final String KEY_WIND_DIRECTION = "wind_direction";
    public static final String KEY_GUST_MPH = "gust_mph";
    public static final String KEY_GUST_KPH = "gust_kph";
    public static final String KEY_WIND_CHILL_CELSIUS = "wind_chill_c";
    public static final String KEY_WIND_CHILL_FAHRENHEIT = "wind_chill_f";
    public static final String KEY_PRESSURE_MB = "pressure_mb";
    public static final String KEY_PRESSURE_IN = "pressure_in";
    public static final String KEY_PRECIPITATION_MM = "precipitation_mm";
    public static final String KEY_PRECIPITATION_IN = "precipitation_in";
    public static final String KEY_TOTAL_PRECIPITATION_MM = "total_precipitation_mm";
    public static final String KEY_TOTAL_PRECIPITATION_IN = "total_precipitation_in";
    public static final String KEY_HUMIDITY = "humidity";
    public static final String KEY_AVG_HUMIDITY = "avg_humidity";
    public static final String KEY_VISIBILITY_KM = "visibility_km";
    public static final String KEY_VISIBILITY_MILES = "visibility_miles";
    public static final String KEY_AVG_VISIBILITY_KM = "avg_visibility_km";
    public static final String KEY_AVG_VISIBILITY_MILES = "avg_visibility_miles";
    public static final String KEY_HEAT_INDEX_CELSIUS = "heat_index_c";
    public static final String KEY_HEAT_INDEX_FAHRENHEIT = "heat_index_f";
    public static final String KEY_DEW_POINT_CELSIUS = "dew_point_c";
    public static final String KEY_DEW_POINT_FAHRENHEIT = "dew_point_f";
    public static final String KEY_WILL_IT_RAIN = "will_it_rain";
    public static final String KEY_CHANCE_OF_RAIN = "chance_of_rain";
    public static final String KEY_DAY_WILL_IT_RAIN = "day_will_it_rain";
    public static final String KEY_DAY_CHANCE_OF_RAIN = "day_chance_of_rain";
    public static final String KEY_WILL_IT_SNOW = "will_it_snow";
    public static final String KEY_CHANCE_OF_SNOW = "chance_of_snow";
    public static final String KEY_DAY_WILL_IT_SNOW = "day_will_it_snow";
    public static final String KEY_DAY_CHANCE_OF_SNOW = "day_chance_of_snow";
    /**
     * Shared by the forecast table and the UV places table, where it holds the place's UV value.
     */
    public static final String KEY_UV_INDEX = "uv_index";
    public static final String KEY_DAY_UV_INDEX = "day_uv_index";
    public static final String KEY_IS_DAY = "is_day";
    public static final String KEY_CLOUD_PERCENTAGE = "cloud_percentage";

    /**
     * Used only by the UV places table, paired with the UV value.
     */
    public static final String KEY_UV_INDEX_CONDITION = "uv_index_condition";

    /**
     * Declares every forecast column as varchar, so SQLite stores them as text and does not
     * enforce the declared lengths; the insert and read methods must name exactly these columns,
     * or getColumnIndex returns -1 and the cursor read fails.
     */
    private static final String CREATE_FORECAST_TABLE = "create table " + FORECAST_TABLE + " (" + KEY_ROW_ID + " integer primary key autoincrement, " + KEY_DATE_TIME + " varchar(100), " + KEY_DATE + " varchar(100),"+ KEY_TIME + " varchar(100)," + KEY_CITY_NAME + " varchar(100)," + KEY_STATE_NAME + " varchar(50)," +
            KEY_COUNTRY_NAME + " varchar(50)," + KEY_LATITUDE + " varchar(50)," + KEY_LONGITUDE + " varchar(50)," + KEY_TEMP_CELSIUS + " varchar(50)," + KEY_TEMP_FAHRENHEIT + " varchar(50)," + KEY_TEMP_MIN_CELSIUS + " varchar(50)," + KEY_TEMP_MIN_FAHRENHEIT + " varchar(50)," +
            KEY_TEMP_MAX_CELSIUS + " varchar(50)," + KEY_TEMP_MAX_FAHRENHEIT + " varchar(50)," + KEY_AVG_TEMP_CELSIUS + " varchar(50)," + KEY_AVG_TEMP_FAHRENHEIT + " varchar(500)," + KEY_TEMP_FEELS_LIKE_CELSIUS + " varchar(200)," + KEY_TEMP_FEELS_LIKE_FAHRENHEIT + " varchar(200)," +
            KEY_DAY_CONDITION_TEXT + " varchar(200)," + KEY_DAY_CONDITION_ICON + " varchar(200)," + KEY_DAY_CONDITION_CODE + " varchar(200)," + KEY_HOUR_CONDITION_TEXT + " varchar(200)," + KEY_HOUR_CONDITION_ICON + " varchar(200)," + KEY_HOUR_CONDITION_CODE + " varchar(200)," +
            KEY_SUNRISE + " varchar(200)," + KEY_SUNSET + " varchar(200)," + KEY_MOONRISE + " varchar(200)," + KEY_MOONSET + " varchar(200)," + KEY_MOON_PHASE + " varchar(200)," + KEY_MOON_ILLUMINATION + " varchar(200)," + KEY_IS_MOON_UP + " varchar(200)," +
            KEY_IS_SUN_UP + " varchar(200)," + KEY_WIND_SPEED_MPH + " varchar(200)," + KEY_WIND_SPEED_KPH + " varchar(200)," + KEY_MAX_WIND_SPEED_MPH + " varchar(200)," + KEY_MAX_WIND_SPEED_KPH + " varchar(200)," + KEY_WIND_DEGREE + " varchar(200)," + KEY_WIND_DIRECTION +
            " varchar(200)," + KEY_GUST_MPH + " varchar(200)," + KEY_GUST_KPH + " varchar(200)," + KEY_WIND_CHILL_CELSIUS + " varchar(200)," + KEY_WIND_CHILL_FAHRENHEIT + " varchar(200)," + KEY_PRESSURE_MB + " varchar(200)," + KEY_PRESSURE_IN + " varchar(200)," + KEY_PRECIPITATION_MM + " varchar(200)," +
            KEY_PRECIPITATION_IN + " varchar(200)," + KEY_TOTAL_PRECIPITATION_MM + " varchar(200)," + KEY_TOTAL_PRECIPITATION_IN + " varchar(200)," + KEY_HUMIDITY + " varchar(200)," + KEY_AVG_HUMIDITY + " varchar(200)," + KEY_VISIBILITY_KM + " varchar(200)," + KEY_VISIBILITY_MILES +
            " varchar(200)," + KEY_AVG_VISIBILITY_KM +  " varchar(200)," + KEY_AVG_VISIBILITY_MILES + " varchar(200)," + KEY_HEAT_INDEX_CELSIUS + " varchar(200)," + KEY_HEAT_INDEX_FAHRENHEIT + " varchar(200)," + KEY_DEW_POINT_CELSIUS + " varchar(200)," +KEY_DEW_POINT_FAHRENHEIT +
            " varchar(200)," + KEY_WILL_IT_RAIN + " varchar(200)," + KEY_CHANCE_OF_RAIN + " varchar(200)," + KEY_DAY_WILL_IT_RAIN + " varchar(200)," +  KEY_DAY_CHANCE_OF_RAIN + " varchar(200)," + KEY_WILL_IT_SNOW +
            " varchar(200)," + KEY_CHANCE_OF_SNOW + " varchar(200)," + KEY_DAY_WILL_IT_SNOW + " varchar(200)," +  KEY_DAY_CHANCE_OF_SNOW + " varchar(200)," + KEY_UV_INDEX +
            " varchar(200)," +  KEY_DAY_UV_INDEX + " varchar(200)," + KEY_IS_DAY + " varchar(50)," +  KEY_CLOUD_PERCENTAGE + " varchar(200));";

    /**
     * Each saved UV place gets an autoincrement row id, which DeleteUVICityByID later uses to
     * remove a single entry.
     */
    private static final String CREATE_UVI_PLACES_TABLE = "create table " + UVI_PLACES_TABLE + " (" + KEY_ROW_ID + " integer primary key autoincrement, " + KEY_CITY_NAME + " varchar(100), " + KEY_STATE_NAME + " varchar(100),"+ KEY_COUNTRY_NAME
            + " varchar(100)," + KEY_LATITUDE + " varchar(200)," + KEY_LONGITUDE + " varchar(200)," + KEY_UV_INDEX + " varchar(200),"  + KEY_UV_INDEX_CONDITION + " varchar(200));";

    /**
     * Favourite places keep only location fields; the city name column is the lookup key for the
     * check and delete-by-city methods.
     */
    private static final String CREATE_FAVOURITES_TABLE = "create table " + FAVOURITE_TABLE + " (" + KEY_ROW_ID + " integer primary key autoincrement, " + KEY_CITY_NAME + " varchar(100), " + KEY_STATE_NAME + " varchar(100),"+ KEY_COUNTRY_NAME +
            " varchar(100)," + KEY_LATITUDE + " varchar(200)," + KEY_LONGITUDE + " varchar(200));";

    /**
     * Stores the Context only; no database work happens until an open method is called.
     */
    public SQLiteWeatherForecast(Context context)
    {
        mContext = context;
    }

    /**
     * Builds a new helper and gets a writable connection; the first call on a device creates the
     * file and the tables through onCreate, and a failure to open surfaces as an SQLException.
     * Returns this so a caller can chain the open into the next call.
     */
    public SQLiteWeatherForecast open() throws SQLException
    {
        sqLiteHelper = new SQLiteHelper(mContext, "forecast_data.db", null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Same steps as open but asks the helper for a readable connection, so the write methods
     * should be used only after open or openToWrite.
     */
    public SQLiteWeatherForecast openToRead() throws SQLException
    {
        sqLiteHelper = new SQLiteHelper(mContext, "forecast_data.db", null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    /**
     * Same steps as open, a separate entry point for callers that mean to write.
     */
    public SQLiteWeatherForecast openToWrite() throws SQLException
    {
        sqLiteHelper = new SQLiteHelper(mContext, "forecast_data.db", null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Must follow an open call on this instance; before one, the helper field is still null and
     * this call throws NullPointerException. Closing the helper also closes the connection it
     * handed out.
     */
    public void close()
    {
        sqLiteHelper.close();
    }

    /**
     * Copies each field of the forecast object into one new row and returns the new row id. Every
     * field is dereferenced for trim, so each one must be non-null or the method throws
     * NullPointerException before anything is written.
     */
    public long InsertForecastData(HourlyForecastData forecastData)
    {
        ContentValues contentValues = new ContentValues();
        // Trimming strips surrounding spaces, so later exact-match lookups on the date column
        // compare against the trimmed form; for example a date passed as " d-m-y " is stored as
        // "d-m-y".
        contentValues.put(KEY_DATE_TIME, forecastData.date_time.trim());
        contentValues.put(KEY_DATE, forecastData.date.trim());
        contentValues.put(KEY_TIME, forecastData.time.trim());

        contentValues.put(KEY_CITY_NAME, forecastData.city_name.trim());
        contentValues.put(KEY_STATE_NAME, forecastData.state_name.trim());
        contentValues.put(KEY_COUNTRY_NAME, forecastData.country_name.trim());
        contentValues.put(KEY_LATITUDE, forecastData.latitude.trim());
        contentValues.put(KEY_LONGITUDE, forecastData.longitude.trim());

        contentValues.put(KEY_TEMP_CELSIUS, forecastData.temp_celsius.trim());
        contentValues.put(KEY_TEMP_FAHRENHEIT, forecastData.temp_fahrenheit.trim());
        contentValues.put(KEY_TEMP_MIN_CELSIUS, forecastData.min_temp_celsius.trim());
        contentValues.put(KEY_TEMP_MIN_FAHRENHEIT, forecastData.min_temp_fahrenheit.trim());
        contentValues.put(KEY_TEMP_MAX_CELSIUS, forecastData.max_temp_celsius.trim());
        contentValues.put(KEY_TEMP_MAX_FAHRENHEIT, forecastData.max_temp_fahrenheit.trim());
        contentValues.put(KEY_AVG_TEMP_CELSIUS, forecastData.avg_temp_celsius.trim());
        contentValues.put(KEY_AVG_TEMP_FAHRENHEIT, forecastData.avg_temp_fahrenheit.trim());
        contentValues.put(KEY_TEMP_FEELS_LIKE_CELSIUS, forecastData.temp_feels_like_celsius.trim());
        contentValues.put(KEY_TEMP_FEELS_LIKE_FAHRENHEIT, forecastData.temp_feels_like_fahrenheit.trim());

        contentValues.put(KEY_DAY_CONDITION_TEXT, forecastData.day_condition_text.trim());
        contentValues.put(KEY_DAY_CONDITION_ICON, forecastData.day_condition_icon.trim());
        contentValues.put(KEY_DAY_CONDITION_CODE, forecastData.day_condition_code.trim());
        contentValues.put(KEY_HOUR_CONDITION_TEXT, forecastData.hour_condition_text.trim());
        contentValues.put(KEY_HOUR_CONDITION_ICON, forecastData.hour_condition_icon.trim());
        contentValues.put(KEY_HOUR_CONDITION_CODE, forecastData.hour_condition_code.trim());

        contentValues.put(KEY_SUNRISE, forecastData.sunrise.trim());
        contentValues.put(KEY_SUNSET, forecastData.sunset.trim());
        contentValues.put(KEY_MOONRISE, forecastData.moonrise.trim());
        contentValues.put(KEY_MOONSET, forecastData.moonset.trim());
        contentValues.put(KEY_MOON_PHASE, forecastData.moon_phase.trim());
        contentValues.put(KEY_MOON_ILLUMINATION, forecastData.moon_illumination.trim());

        contentValues.put(KEY_IS_MOON_UP, forecastData.is_moon_up.trim());
        contentValues.put(KEY_IS_SUN_UP, forecastData.is_sun_up.trim());

        contentValues.put(KEY_WIND_SPEED_MPH, forecastData.wind_mph.trim());
        contentValues.put(KEY_WIND_SPEED_KPH, forecastData.wind_kph.trim());
        contentValues.put(KEY_MAX_WIND_SPEED_MPH, forecastData.max_wind_mph.trim());
        contentValues.put(KEY_MAX_WIND_SPEED_KPH, forecastData.max_wind_kph.trim());
        contentValues.put(KEY_WIND_DEGREE, forecastData.wind_degree.trim());
        contentValues.put(KEY_WIND_DIRECTION, forecastData.wind_direction.trim());
        contentValues.put(KEY_GUST_MPH, forecastData.gust_mph.trim());
        contentValues.put(KEY_GUST_KPH, forecastData.gust_kph.trim());
        contentValues.put(KEY_WIND_CHILL_CELSIUS, forecastData.wind_chill_celsius.trim());
        contentValues.put(KEY_WIND_CHILL_FAHRENHEIT, forecastData.wind_chill_fahrenheit.trim());

        contentValues.put(KEY_PRESSURE_MB, forecastData.pressure_mb.trim());
        contentValues.put(KEY_PRESSURE_IN, forecastData.pressure_in.trim());
        contentValues.put(KEY_PRECIPITATION_MM, forecastData.precipitation_mm.trim());
        contentValues.put(KEY_PRECIPITATION_IN, forecastData.precipitation_in.trim());
        contentValues.put(KEY_TOTAL_PRECIPITATION_MM, forecastData.total_precipitation_mm.trim());
        contentValues.put(KEY_TOTAL_PRECIPITATION_IN, forecastData.total_precipitation_in.trim());

        contentValues.put(KEY_HUMIDITY, forecastData.humidity.trim());
        contentValues.put(KEY_AVG_HUMIDITY, forecastData.avg_humidity.trim());
        contentValues.put(KEY_VISIBILITY_KM, forecastData.visibility_km.trim());
        contentValues.put(KEY_VISIBILITY_MILES, forecastData.visibility_miles.trim());
        contentValues.put(KEY_AVG_VISIBILITY_KM, forecastData.avg_visibility_km.trim());
        contentValues.put(KEY_AVG_VISIBILITY_MILES, forecastData.avg_visibility_miles.trim());
        contentValues.put(KEY_HEAT_INDEX_CELSIUS, forecastData.heat_index_celsius.trim());
        contentValues.put(KEY_HEAT_INDEX_FAHRENHEIT, forecastData.heat_index_fahrenheit.trim());
        contentValues.put(KEY_DEW_POINT_CELSIUS, forecastData.dew_point_celsius.trim());
        contentValues.put(KEY_DEW_POINT_FAHRENHEIT, forecastData.dew_point_fahrenheit.trim());

        contentValues.put(KEY_WILL_IT_RAIN, forecastData.will_it_rain.trim());
        contentValues.put(KEY_CHANCE_OF_RAIN, forecastData.chance_of_rain.trim());
        contentValues.put(KEY_DAY_WILL_IT_RAIN, forecastData.day_will_it_rain.trim());
        contentValues.put(KEY_DAY_CHANCE_OF_RAIN, forecastData.day_chance_of_rain.trim());

        contentValues.put(KEY_WILL_IT_SNOW, forecastData.will_it_snow.trim());
        contentValues.put(KEY_CHANCE_OF_SNOW, forecastData.chance_of_snow.trim());
        contentValues.put(KEY_DAY_WILL_IT_SNOW, forecastData.day_will_it_snow.trim());
        contentValues.put(KEY_DAY_CHANCE_OF_SNOW, forecastData.day_chance_of_snow.trim());
        contentValues.put(KEY_UV_INDEX, forecastData.uv_index.trim());
        contentValues.put(KEY_DAY_UV_INDEX, forecastData.day_uv_index.trim());
        contentValues.put(KEY_IS_DAY, forecastData.is_day.trim());
        contentValues.put(KEY_CLOUD_PERCENTAGE, forecastData.cloud_percentage.trim());

        // insertOrThrow raises SQLException instead of returning -1 on a failed insert; row_id is
        // assigned by SQLite, not taken from the object.
        return sqLiteDatabase.insertOrThrow(FORECAST_TABLE, null, contentValues);
    }

    /**
     * Returns every forecast row whose date column exactly equals the argument, in whatever order
     * SQLite yields them since there is no ORDER BY, and an empty list when none match. Needs an
     * earlier open call because it uses the helper field.
     */
    public List GetSingleForecastData(String date)
    {
        List listForecastResults = new ArrayList();
        // Replaces the shared connection field with the helper's readable connection before
        // querying.
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();

        String SELECT_QUERY = "SELECT * FROM " + FORECAST_TABLE + " WHERE " + KEY_DATE + "=?";
        // The date is bound as a parameter rather than spliced into the SQL text; String.valueOf
        // turns a null argument into the text "null", which then matches only rows holding that
        // literal.
        Cursor cursor = sqLiteDatabase.rawQuery(SELECT_QUERY, new String[]{String.valueOf(date)});

        // With no matching rows this block is skipped and the method returns the empty list after
        // closing the cursor.
        if (cursor != null && cursor.getCount() > 0)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    // Both values are parsed before the object is built because they feed the icon
                    // lookup; text that is not a whole number, or a null column, throws
                    // NumberFormatException and ends the whole read. For example "1" and "1003"
                    // become the ints 1 and 1003.
                    int is_day = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_IS_DAY)));
                    int day_condition_code = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_DAY_CONDITION_CODE)));

                    HourlyForecastData forecastData = new HourlyForecastData();
                    // row_id is the only column read as an int; the rest come back as the strings
                    // that were stored.
                    forecastData.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
                    forecastData.date_time = cursor.getString(cursor.getColumnIndex(KEY_DATE_TIME));
                    forecastData.date = cursor.getString(cursor.getColumnIndex(KEY_DATE));
                    forecastData.time = cursor.getString(cursor.getColumnIndex(KEY_TIME));

                    forecastData.city_name = cursor.getString(cursor.getColumnIndex(KEY_CITY_NAME));
                    forecastData.state_name = cursor.getString(cursor.getColumnIndex(KEY_STATE_NAME));
                    forecastData.country_name = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_NAME));
                    forecastData.latitude = cursor.getString(cursor.getColumnIndex(KEY_LATITUDE));
                    forecastData.longitude = cursor.getString(cursor.getColumnIndex(KEY_LONGITUDE));

                    forecastData.temp_celsius = cursor.getString(cursor.getColumnIndex(KEY_TEMP_CELSIUS));
                    forecastData.temp_fahrenheit = cursor.getString(cursor.getColumnIndex(KEY_TEMP_FAHRENHEIT));
                    forecastData.min_temp_celsius = cursor.getString(cursor.getColumnIndex(KEY_TEMP_MIN_CELSIUS));
                    forecastData.min_temp_fahrenheit = cursor.getString(cursor.getColumnIndex(KEY_TEMP_MIN_FAHRENHEIT));
                    forecastData.max_temp_celsius = cursor.getString(cursor.getColumnIndex(KEY_TEMP_MAX_CELSIUS));
                    forecastData.max_temp_fahrenheit = cursor.getString(cursor.getColumnIndex(KEY_TEMP_MAX_FAHRENHEIT));
                    forecastData.avg_temp_celsius = cursor.getString(cursor.getColumnIndex(KEY_AVG_TEMP_CELSIUS));
                    forecastData.avg_temp_fahrenheit = cursor.getString(cursor.getColumnIndex(KEY_AVG_TEMP_FAHRENHEIT));
                    forecastData.temp_feels_like_celsius = cursor.getString(cursor.getColumnIndex(KEY_TEMP_FEELS_LIKE_CELSIUS));
                    forecastData.temp_feels_like_fahrenheit = cursor.getString(cursor.getColumnIndex(KEY_TEMP_FEELS_LIKE_FAHRENHEIT));

                    forecastData.day_condition_text = cursor.getString(cursor.getColumnIndex(KEY_DAY_CONDITION_TEXT));
                    forecastData.day_condition_icon = cursor.getString(cursor.getColumnIndex(KEY_DAY_CONDITION_ICON));
                    forecastData.day_condition_code = cursor.getString(cursor.getColumnIndex(KEY_DAY_CONDITION_CODE));
                    forecastData.hour_condition_text = cursor.getString(cursor.getColumnIndex(KEY_HOUR_CONDITION_TEXT));
                    forecastData.hour_condition_icon = cursor.getString(cursor.getColumnIndex(KEY_HOUR_CONDITION_ICON));
                    forecastData.hour_condition_code = cursor.getString(cursor.getColumnIndex(KEY_HOUR_CONDITION_CODE));

                    forecastData.sunrise = cursor.getString(cursor.getColumnIndex(KEY_SUNRISE));
                    forecastData.sunset = cursor.getString(cursor.getColumnIndex(KEY_SUNSET));
                    forecastData.moonrise = cursor.getString(cursor.getColumnIndex(KEY_MOONRISE));
                    forecastData.moonset = cursor.getString(cursor.getColumnIndex(KEY_MOONSET));
                    forecastData.moon_phase = cursor.getString(cursor.getColumnIndex(KEY_MOON_PHASE));
                    forecastData.moon_illumination = cursor.getString(cursor.getColumnIndex(KEY_MOON_ILLUMINATION));

                    forecastData.is_moon_up = cursor.getString(cursor.getColumnIndex(KEY_IS_MOON_UP));
                    forecastData.is_sun_up = cursor.getString(cursor.getColumnIndex(KEY_IS_SUN_UP));

                    forecastData.wind_mph = cursor.getString(cursor.getColumnIndex(KEY_WIND_SPEED_MPH));
                    forecastData.wind_kph = cursor.getString(cursor.getColumnIndex(KEY_WIND_SPEED_KPH));
                    forecastData.max_wind_mph = cursor.getString(cursor.getColumnIndex(KEY_MAX_WIND_SPEED_MPH));
                    forecastData.max_wind_kph = cursor.getString(cursor.getColumnIndex(KEY_MAX_WIND_SPEED_KPH));
                    forecastData.wind_degree = cursor.getString(cursor.getColumnIndex(KEY_WIND_DEGREE));
                    forecastData.wind_direction = cursor.getString(cursor.getColumnIndex(KEY_WIND_DIRECTION));
                    forecastData.gust_mph = cursor.getString(cursor.getColumnIndex(KEY_GUST_MPH));
                    forecastData.gust_kph = cursor.getString(cursor.getColumnIndex(KEY_GUST_KPH));
                    forecastData.wind_chill_celsius = cursor.getString(cursor.getColumnIndex(KEY_WIND_CHILL_CELSIUS));
                    forecastData.wind_chill_fahrenheit = cursor.getString(cursor.getColumnIndex(KEY_WIND_CHILL_FAHRENHEIT));

                    forecastData.pressure_mb = cursor.getString(cursor.getColumnIndex(KEY_PRESSURE_MB));
                    forecastData.pressure_in = cursor.getString(cursor.getColumnIndex(KEY_PRESSURE_IN));
                    forecastData.precipitation_mm = cursor.getString(cursor.getColumnIndex(KEY_PRECIPITATION_MM));
                    forecastData.precipitation_in = cursor.getString(cursor.getColumnIndex(KEY_PRECIPITATION_IN));
                    forecastData.total_precipitation_mm = cursor.getString(cursor.getColumnIndex(KEY_TOTAL_PRECIPITATION_MM));
                    forecastData.total_precipitation_in = cursor.getString(cursor.getColumnIndex(KEY_TOTAL_PRECIPITATION_IN));

                    forecastData.humidity = cursor.getString(cursor.getColumnIndex(KEY_HUMIDITY));
                    forecastData.avg_humidity = cursor.getString(cursor.getColumnIndex(KEY_AVG_HUMIDITY));

                    forecastData.visibility_km = cursor.getString(cursor.getColumnIndex(KEY_VISIBILITY_KM));
                    forecastData.visibility_miles = cursor.getString(cursor.getColumnIndex(KEY_VISIBILITY_MILES));
                    forecastData.avg_visibility_km = cursor.getString(cursor.getColumnIndex(KEY_AVG_VISIBILITY_KM));
                    forecastData.avg_visibility_miles = cursor.getString(cursor.getColumnIndex(KEY_AVG_VISIBILITY_MILES));

                    forecastData.heat_index_celsius = cursor.getString(cursor.getColumnIndex(KEY_HEAT_INDEX_CELSIUS));
                    forecastData.heat_index_fahrenheit = cursor.getString(cursor.getColumnIndex(KEY_HEAT_INDEX_FAHRENHEIT));
                    forecastData.dew_point_celsius = cursor.getString(cursor.getColumnIndex(KEY_DEW_POINT_CELSIUS));
                    forecastData.dew_point_fahrenheit = cursor.getString(cursor.getColumnIndex(KEY_DEW_POINT_FAHRENHEIT));

                    forecastData.will_it_rain = cursor.getString(cursor.getColumnIndex(KEY_WILL_IT_RAIN));
                    forecastData.chance_of_rain = cursor.getString(cursor.getColumnIndex(KEY_CHANCE_OF_RAIN));
                    forecastData.day_will_it_rain = cursor.getString(cursor.getColumnIndex(KEY_DAY_WILL_IT_RAIN));
                    forecastData.day_chance_of_rain = cursor.getString(cursor.getColumnIndex(KEY_DAY_CHANCE_OF_RAIN));
                    forecastData.will_it_snow = cursor.getString(cursor.getColumnIndex(KEY_WILL_IT_SNOW));
                    forecastData.chance_of_snow = cursor.getString(cursor.getColumnIndex(KEY_CHANCE_OF_SNOW));
                    forecastData.day_will_it_snow = cursor.getString(cursor.getColumnIndex(KEY_DAY_WILL_IT_SNOW));
                    forecastData.day_chance_of_snow = cursor.getString(cursor.getColumnIndex(KEY_DAY_CHANCE_OF_SNOW));
                    forecastData.uv_index = cursor.getString(cursor.getColumnIndex(KEY_UV_INDEX));
                    forecastData.day_uv_index = cursor.getString(cursor.getColumnIndex(KEY_DAY_UV_INDEX));
                    forecastData.is_day = cursor.getString(cursor.getColumnIndex(KEY_IS_DAY));
                    forecastData.cloud_percentage = cursor.getString(cursor.getColumnIndex(KEY_CLOUD_PERCENTAGE));

                    // The icon bitmap is derived, not stored: the two parsed ints from this row
                    // and the Context go to AppConstants, and the result is attached to the object
                    // before it is added.
                    forecastData.bmp_weather_icon = AppConstants.GetWeatherBitmap(mContext, is_day, day_condition_code);
                    listForecastResults.add(forecastData);
                }
                while(cursor.moveToNext());
            }
        }
        // Closed after the loop so the cursor is released whether or not rows were found.
        cursor.close();
        return listForecastResults;
    }

    /**
     * Returns one entry per distinct stored date, each split into day, month and year text; an
     * empty table gives an empty list.
     */
    public List GetForecastDatesList()
    {
        List listForecastDates = new ArrayList();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        // DISTINCT collapses the many hourly rows of one day into a single row per date string, so
        // two spellings of the same day still count as separate entries.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT DISTINCT " + KEY_DATE +  " FROM " + FORECAST_TABLE, null);

        if (cursor != null && cursor.getCount() > 0)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    WindForecastDateData forecastData = new WindForecastDateData();
                    forecastData.forecast_date = cursor.getString(cursor.getColumnIndex(KEY_DATE));

                    // Assumes the date text holds at least three hyphen-separated parts in
                    // day-month-year order; "d-m-y" yields day "d", month "m" and year "y". Fewer
                    // than two hyphens throws ArrayIndexOutOfBoundsException, and parts after the
                    // third are ignored.
                    String[] values = forecastData.forecast_date.split("-");
                    forecastData.forecast_day = values[0].trim();
                    forecastData.forecast_month = values[1].trim();
                    forecastData.forecast_year = values[2].trim();

                    listForecastDates.add(forecastData);
                }
                while(cursor.moveToNext());
            }
        }
        cursor.close();

        return listForecastDates;
    }

    /**
     * Removes every forecast row through the shared connection, so an open call must come first;
     * with AUTOINCREMENT, SQLite keeps counting row ids from the highest one ever used rather than
     * starting again at 1.
     */
    public void DeleteAllForecastData()
    {
        sqLiteDatabase.execSQL("delete from " + FORECAST_TABLE);
    }

    /**
     * Maps the UV object's location fields onto the shared city, state and country column names
     * and returns the new row id; every field must be non-null because each is trimmed.
     */
    public long InsertUVIData(UVIData uviData)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_CITY_NAME, uviData.location_name.trim());
        contentValues.put(KEY_STATE_NAME, uviData.location_region.trim());
        contentValues.put(KEY_COUNTRY_NAME, uviData.location_country.trim());
        contentValues.put(KEY_LATITUDE, uviData.location_latitude.trim());
        contentValues.put(KEY_LONGITUDE, uviData.location_longitude.trim());
        // The UV value and its condition text are stored as given, after trimming, without
        // parsing.
        contentValues.put(KEY_UV_INDEX, uviData.uvi_value.trim());
        contentValues.put(KEY_UV_INDEX_CONDITION, uviData.uvi_condition.trim());

        // Throws SQLException on a failed insert rather than returning -1.
        return sqLiteDatabase.insertOrThrow(UVI_PLACES_TABLE, null, contentValues);
    }

    /**
     * Returns every saved UV place with its row id, in the order SQLite yields them, or an empty
     * list; it replaces the shared connection with a readable one first.
     */
    public List GetCitiesUVIData()
    {
        List listCityUVIResults = new ArrayList();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + UVI_PLACES_TABLE, null);

        if (cursor != null && cursor.getCount() > 0)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    UVIData uviData = new UVIData();

                    uviData.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
                    uviData.location_name = cursor.getString(cursor.getColumnIndex(KEY_CITY_NAME));
                    uviData.location_region = cursor.getString(cursor.getColumnIndex(KEY_STATE_NAME));
                    uviData.location_country = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_NAME));
                    uviData.location_latitude = cursor.getString(cursor.getColumnIndex(KEY_LATITUDE));
                    uviData.location_longitude = cursor.getString(cursor.getColumnIndex(KEY_LONGITUDE));
                    uviData.uvi_value = cursor.getString(cursor.getColumnIndex(KEY_UV_INDEX));
                    uviData.uvi_condition = cursor.getString(cursor.getColumnIndex(KEY_UV_INDEX_CONDITION));

                    listCityUVIResults.add(uviData);
                }
                while(cursor.moveToNext());
            }
        }
        cursor.close();

        return listCityUVIResults;
    }

    /**
     * Deletes at most the one row with this id; an id that matches nothing leaves the table
     * unchanged. The id is an int, so it is written into the clause as digits.
     */
    public void DeleteUVICityByID(int rowID)
    {
        String where_clause = KEY_ROW_ID + "=" + rowID;
        sqLiteDatabase.delete(UVI_PLACES_TABLE, where_clause, null);
    }

    /**
     * Empties the UV places table through the shared connection; later inserts continue from the
     * previous highest row id.
     */
    public void DeleteAllUVICityData()
    {
        sqLiteDatabase.execSQL("delete from " + UVI_PLACES_TABLE);
    }

    /**
     * Reports whether any UV place row has exactly this city name. A null name becomes the text
     * "null" through String.valueOf, and a name such as "a''b" is looked up as "a'b".
     */
    public boolean CheckUVICityExist(String cityName)
    {
        // Takes a writable connection from the helper and stores it in the shared field even
        // though this method only reads.
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();

        // Doubled quotes in the name are collapsed to single ones
        cityName = String.valueOf(cityName).replace("''", "'");

        // The name is bound as a parameter, and the comparison is exact and case-sensitive with
        // SQLite's default collation.
        String SELECT_QUERY = "SELECT * FROM " + UVI_PLACES_TABLE + " WHERE " + KEY_CITY_NAME + "=?";
        Cursor cursor = sqLiteDatabase.rawQuery(SELECT_QUERY, new String[]{cityName});

        // Any matching row, even a duplicate, gives true; the cursor is closed before returning in
        // both cases.
        boolean exist = cursor != null && cursor.getCount() != 0;
        cursor.close();
        return exist;
    }

    /**
     * Saves one favourite place and returns its new row id. The city name is stored without single
     * quotes and untrimmed, while the other four fields are trimmed and so must be non-null.
     */
    public long InsertFavouritesData(FavouritesData favouritesData)
    {
        String cityName = "";
        // A null or empty city name skips the rewrite and is stored as the empty string.
        if(favouritesData.city_name != null && favouritesData.city_name.length() > 0)
        {
            // Removes every single quote, so "x'y" is stored as "xy"; CheckFavouriteExist strips
            // quotes the same way, which keeps its lookups matching the stored form.
            cityName = favouritesData.city_name.replaceAll("'", "");
            if(cityName == null)
                cityName = "";
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_CITY_NAME, cityName);
        contentValues.put(KEY_STATE_NAME, favouritesData.state_name.trim());
        contentValues.put(KEY_COUNTRY_NAME, favouritesData.country_name.trim());
        contentValues.put(KEY_LATITUDE, favouritesData.latitude.trim());
        contentValues.put(KEY_LONGITUDE, favouritesData.longitude.trim());

        // Throws SQLException on a failed insert; nothing stops the same city from being saved
        // twice, so callers that want one row per city check first with CheckFavouriteExist.
        return sqLiteDatabase.insertOrThrow(FAVOURITE_TABLE, null, contentValues);
    }

    /**
     * Returns every favourite with its row id, or an empty list, after replacing the shared
     * connection with a readable one.
     */
    public List GetFavouritesData()
    {
        List listFavouritesResults = new ArrayList();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + FAVOURITE_TABLE, null);

        if (cursor != null && cursor.getCount() > 0)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    FavouritesData favouritesData = new FavouritesData();
                    favouritesData.row_id = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
                    favouritesData.city_name = cursor.getString(cursor.getColumnIndex(KEY_CITY_NAME));
                    favouritesData.state_name = cursor.getString(cursor.getColumnIndex(KEY_STATE_NAME));
                    favouritesData.country_name = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_NAME));
                    favouritesData.latitude = cursor.getString(cursor.getColumnIndex(KEY_LATITUDE));
                    favouritesData.longitude = cursor.getString(cursor.getColumnIndex(KEY_LONGITUDE));

                    listFavouritesResults.add(favouritesData);
                }
                while(cursor.moveToNext());
            }
        }
        cursor.close();

        return listFavouritesResults;
    }

    /**
     * Deletes every favourite whose stored name equals this text exactly. Stored names have had
     * single quotes removed, so a name passed with quotes matches nothing; a null argument is
     * bound as the text "null".
     */
    public void DeleteFavouriteByCity(String city)
    {
        String where_clause = KEY_CITY_NAME + "=?";
        sqLiteDatabase.delete(FAVOURITE_TABLE, where_clause, new String[]{String.valueOf(city)});
    }

    /**
     * Removes the single favourite with this id; an unknown id deletes nothing.
     */
    public void DeleteFavouriteByID(int rowID)
    {
        String where_clause = KEY_ROW_ID + "=" + rowID;
        sqLiteDatabase.delete(FAVOURITE_TABLE, where_clause, null);
    }

    /**
     * Empties the favourites table through the shared connection, which needs an open call first.
     */
    public void DeleteAllFavouritesData()
    {
        sqLiteDatabase.execSQL("delete from " + FAVOURITE_TABLE);
    }

    /**
     * Returns whether a favourite is stored under this city name, after applying the same quote
     * removal used on insert. Any exception along the way is logged and rethrown wrapped in a
     * RuntimeException, so callers see an unchecked failure rather than false.
     */
    public boolean CheckFavouriteExist(String cityName)
    {
        try
        {
            sqLiteDatabase = sqLiteHelper.getWritableDatabase();

            // A null or empty name returns false without querying.
            if(cityName != null && cityName.length() > 0)
            {
                // Strips quotes so that "x'y" is looked up as "xy", the form InsertFavouritesData
                // stores.
                cityName = cityName.replaceAll("'", "");
                if(cityName != null)
                {
                    String SELECT_QUERY = "SELECT * FROM " + FAVOURITE_TABLE + " WHERE " + KEY_CITY_NAME + "=?";
                    Cursor cursor = sqLiteDatabase.rawQuery(SELECT_QUERY, new String[]{cityName});
                    // True for one or more matching rows; the cursor is closed before returning.
                    boolean exist = cursor != null && cursor.getCount() != 0;
                    cursor.close();
                    return exist;
                }
            }

            return false;
        }
        catch(Exception e)
        {
            // Logs under the tag SQLiteWeather before rethrowing, so the original exception stays
            // attached as the cause.
            Log.e("SQLiteWeather", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Inner, non-static class, so each helper keeps a reference to its enclosing instance; it
     * decides the file name, version and schema of the database.
     */
    public class SQLiteHelper extends SQLiteOpenHelper
    {
        /**
         * The name, factory and version parameters are accepted but not used; the super call below
         * always passes the fixed file name, no factory and DATABASE_VERSION.
         */
        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, "forecast_data.db", null, DATABASE_VERSION);
        }

        /**
         * Runs once, when the file does not yet exist, and creates the three tables in order; if
         * any statement fails the exception propagates and the open call fails.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(CREATE_FORECAST_TABLE);
            db.execSQL(CREATE_UVI_PLACES_TABLE);
            db.execSQL(CREATE_FAVOURITES_TABLE);
        }

        /**
         * Runs on every connection the helper opens; the super call comes first, then write-ahead
         * logging is turned off for that connection.
         */
        @Override
        public void onOpen(SQLiteDatabase db)
        {
            super.onOpen(db);
            // Keeps the database in the default rollback-journal mode rather than write-ahead
            // logging for this connection.
            db.disableWriteAheadLogging();
        }

        /**
         * Empty, so a higher DATABASE_VERSION opens the existing file with its old tables left as
         * they are; any schema change also needs statements here to take effect on installed
         * copies.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {

        }
    }
}
