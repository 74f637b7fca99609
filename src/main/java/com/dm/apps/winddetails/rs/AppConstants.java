/*
 * Holds process-wide static state and stateless helpers for the weather screens: request codes,
 * database names and string keys, shared mutable lists, service URLs that AppHelper.onCreate fills
 * from manifest meta-data, and formatting helpers. GetCurrentDateTime must run before
 * current_date, current_time, current_datetime or the formatters are read, since only it assigns
 * them. ConvertToBFT and GetBFTCondition share one mph ladder, so one gives the number and the
 * other the label for the same speed. Several helpers return an empty string rather than null when
 * no case matches.
 */
package com.dm.apps.winddetails.rs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;

import com.dm.apps.winddetails.rs.classes.AllCitiesData;
import com.dm.apps.winddetails.rs.classes.AstronomyData;
import com.dm.apps.winddetails.rs.classes.FavouritesData;
import com.dm.apps.winddetails.rs.classes.WeatherAPIData;
import com.dm.apps.winddetails.rs.classes.WeatherAPIForecastData;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppConstants {
    public static final String KEY_SELECT_CITY_NAME = "city_name",
            KEY_SELECT_CITY_LATITUDE = "city_latitude",
            KEY_SELECT_CITY_LONGITUDE = "city_longitude";

    /**
     * Assigned only by GetCurrentDateTime; they hold the last call's result and stay null before
     * the first call.
     */
    public static String current_date, current_time, current_date_time;
    public static Date current_datetime;
    /**
     * Replaced with new instances on every GetCurrentDateTime call rather than reused.
     */
    public static SimpleDateFormat df, sdf, sdt;

    /**
     * Kept distinct so a result for one request is never mistaken for the other.
     */
    public static final int GPS_REQUEST_CODE = 1001, SELECT_CITY_REQUEST_CODE = 1002;

    public static final String FORECAST_DATABASE_NAME = "forecast_data.db", CITIES_DATABASE_NAME = "cities_data.db";

    public static FavouritesData selected_favourite_data;
    public static boolean is_from_favourite;

    /**
     * Shared, mutable and never cleared in this class; whichever code fills them is responsible
     * for keeping them consistent.
     */
    public static ArrayList<WeatherAPIData> array_weather_api_data = new ArrayList<>();
    public static ArrayList<WeatherAPIForecastData> array_forecast_api_data = new ArrayList<>();
    public static ArrayList<AstronomyData> array_astro_data = new ArrayList<>();
    public static ArrayList<AllCitiesData> array_world_cities = new ArrayList<>();

    public static String forecast_selected_city = "";

    public static String forecast_days = "5";
    public static String forecast_name = "";
    public static String uvi_forecast_name = "uvi_forecast";
    public static String weather_forecast_name = "weather_forecast";
    public static String wind_forecast_name = "wind_forecast";

    /**
     * forecast_weather_api_url, weather_api_app_id and weather_api_url start empty and are
     * overwritten in AppHelper.onCreate when the manifest meta-data has the matching keys;
     * weather_api_astro_url is not among them.
     */
    public static String forecast_weather_api_url = "";
    public static String weather_api_app_id = "";
    public static String weather_api_url = "";
    public static String weather_api_astro_url = "";

    /**
     * Converts from kelvin and formats to at most one decimal with a unit suffix: mode 0 is
     * Fahrenheit, 1 is Celsius, any other mode gives an empty string. For 283.15 K, celsius is
     * about 10 and prints "10 °C" with no trailing ".0", and fahrenheit 9*10/5+32 = 50 prints "50
     * °F".
     */
    public static String temperatureConversion(float kelvin, int selected_temperature_mode) {
        String temperature = "";
        // The subtraction is done in float before widening to double, so small float rounding
        // errors carry into both values; the one-decimal format hides them.
        double celsius = kelvin - 273.15f;
        double fahrenheit = (((9 * celsius) / 5) + 32);
        switch (selected_temperature_mode) {
            case 0:
                // The ##.# pattern sets no upper limit on integer digits, so 105.3 still prints in
                // full.
                temperature = new DecimalFormat("##.#").format(fahrenheit) + " °F";
                break;
            case 1:
                temperature = new DecimalFormat("##.#").format(celsius) + " °C";
                break;
            default:
                break;
        }
        return temperature;
    }

    /**
     * Returns the current moment as "dd-MMMM-yyyy HH:mm aa" and, as side effects, refreshes df,
     * sdf, sdt and the current_* fields that other code reads.
     */
    public static String GetCurrentDateTime() {
        try {
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());
            df = new SimpleDateFormat("dd-MMMM-yyyy HH:mm aa");
            current_date_time = df.format(c.getTime());
            // Parsing the formatted text back drops seconds and milliseconds, so current_datetime
            // is the minute the string shows.
            current_datetime = df.parse(current_date_time);
            sdf = new SimpleDateFormat("dd-MMMM-yyyy");
            sdt = new SimpleDateFormat("HH:mm aa");
            current_date = sdf.format(current_datetime);
            current_time = sdt.format(current_datetime);
            Calendar calendar = Calendar.getInstance();
            // Overwrites the 24-hour current_time set just above with a 12-hour one taken from a
            // fresh Calendar, e.g. 14:05 becomes "02:05 PM".
            current_time = (String) DateFormat.format("hh:mm aaa", calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return current_date_time;
    }

    /**
     * Gives "N Bft" for a wind speed in mph. Its thresholds must stay in step with GetBFTCondition
     * so the number and the label agree, e.g. 20 gives "5 Bft" here and "Fresh Breeze" there.
     */
    public static String ConvertToBFT(float mph) {
        String strBFT = "";
        // Speeds at or below 1, negatives included, give 0, so exactly 1 is "0 Bft" and 1.5 is "1
        // Bft".
        if (mph <= 1) {
            strBFT = "0" + " " + "Bft";
        } else if (mph >= 1 && mph < 4) {
            strBFT = "1" + " " + "Bft";
        } else if (mph >= 4 && mph < 8) {
            strBFT = "2" + " " + "Bft";
        } else if (mph >= 8 && mph < 13) {
            strBFT = "3" + " " + "Bft";
        } else if (mph >= 13 && mph < 19) {
            strBFT = "4" + " " + "Bft";
        } else if (mph >= 19 && mph < 25) {
            strBFT = "5" + " " + "Bft";
        } else if (mph >= 25 && mph < 32) {
            strBFT = "6" + " " + "Bft";
        } else if (mph >= 32 && mph < 39) {
            strBFT = "7" + " " + "Bft";
        } else if (mph >= 39 && mph < 47) {
            strBFT = "8" + " " + "Bft";
        } else if (mph >= 47 && mph < 55) {
            strBFT = "9" + " " + "Bft";
        } else if (mph >= 55 && mph < 64) {
            strBFT = "10" + " " + "Bft";
        } else if (mph >= 64 && mph < 73) {
            strBFT = "11" + " " + "Bft";
        } else {
            strBFT = "12" + " " + "Bft";
        }
        return strBFT;
    }

    /**
     * Builds a drawable name from day or night and the condition code, e.g. isday 1 and code 800
     * give ic_weather_day_800, then decodes that resource.
     */
    public static Bitmap GetWeatherBitmap(Context mContext, int isday, int code){
        Bitmap icon_bitmap = null;
        Resources mRes = mContext.getResources();
        if (isday == 0) {//night
            String night_image_name = "ic_weather_night_" + code;
            int night_image = mRes.getIdentifier(night_image_name, "drawable", mContext.getPackageName());
            icon_bitmap = BitmapFactory.decodeResource(mContext.getResources(), night_image);
        }
        else if (isday == 1) {//day
            String day_image_name = "ic_weather_day_" + code;
            int day_image = mRes.getIdentifier(day_image_name, "drawable", mContext.getPackageName());
            icon_bitmap = BitmapFactory.decodeResource(mContext.getResources(), day_image);
        }
        // Covers an isday other than 0 or 1 and a name with no matching drawable (getIdentifier
        // then yields 0), so the caller gets the default icon instead of null.
        if (icon_bitmap == null) {
            icon_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_weather);
        }
        return icon_bitmap;
    }

    /**
     * Swaps each ASCII digit for its Devanagari form and leaves every other character as is, e.g.
     * "12:05" becomes "१२:०५". The order of the replacements does not matter because no
     * replacement text contains an ASCII digit. A null input becomes the text "null" through the
     * string concatenation.
     */
    public static String ConvertDigitToHindi(String english_digit){
        String hindi_digit = "" + english_digit;
        hindi_digit = hindi_digit.replaceAll("1", "१");
        hindi_digit = hindi_digit.replaceAll("2", "२");
        hindi_digit = hindi_digit.replaceAll("3", "३");
        hindi_digit = hindi_digit.replaceAll("4", "४");
        hindi_digit = hindi_digit.replaceAll("5", "५");
        hindi_digit = hindi_digit.replaceAll("6", "६");
        hindi_digit = hindi_digit.replaceAll("7", "७");
        hindi_digit = hindi_digit.replaceAll("8", "८");
        hindi_digit = hindi_digit.replaceAll("9", "९");
        hindi_digit = hindi_digit.replaceAll("0", "०");
        return hindi_digit;
    }

    /**
     * Matches the whole label case-insensitively against a fixed list. Unknown labels give an
     * empty string, and a null argument throws NullPointerException. Some labels share one
     * translation, e.g. Windy and Stormy.
     */
    public static String ConvertWeatherToHindi(String weather){
        String weather_hindi = "";
        if (weather.equalsIgnoreCase("Clear")) {
            weather_hindi = "साफ़";
        }
        else if (weather.equalsIgnoreCase("Clouds")) {
            weather_hindi = "बादलों";
        }
        else if (weather.equalsIgnoreCase("Cloudy")) {
            weather_hindi = "बादलों से घिरा";
        }
        else if (weather.equalsIgnoreCase("Partly Cloudy")) {
            weather_hindi = "आंशिक रूप से बादल छाएंगे";
        }
        else if (weather.equalsIgnoreCase("Sunny")) {
            weather_hindi = "धूप वाला";
        }
        else if (weather.equalsIgnoreCase("Windy")) {
            weather_hindi = "तूफ़ानी";
        }
        else if (weather.equalsIgnoreCase("Snow")) {
            weather_hindi = "बर्फ";
        }
        else if (weather.equalsIgnoreCase("Snow and Thunder")) {
            weather_hindi = "हिमपात और गरज";
        }
        else if (weather.equalsIgnoreCase("Snow Showers")) {
            weather_hindi = "बर्फ़बारी";
        }
        else if (weather.equalsIgnoreCase("Snow Showers and Thunder")) {
            weather_hindi = "हिमपात और गरज";
        }
        else if (weather.equalsIgnoreCase("Snowy")) {
            weather_hindi = "हिमाच्छन्न";
        }
        else if (weather.equalsIgnoreCase("Stormy")) {
            weather_hindi = "तूफ़ानी";
        }
        else if (weather.equalsIgnoreCase("Foggy")) {
            weather_hindi = "कोहरे वाला";
        }
        else if (weather.equalsIgnoreCase("Humid")) {
            weather_hindi = "नमी";
        }
        else if (weather.equalsIgnoreCase("Mist")) {
            weather_hindi = "कुहासा";
        }
        else if (weather.equalsIgnoreCase("Haze")) {
            weather_hindi = "धुंध";
        }
        else if (weather.equalsIgnoreCase("Fair")) {
            weather_hindi = "निष्पक्ष";
        }
        else if (weather.equalsIgnoreCase("Fog")) {
            weather_hindi = "कोहरा";
        }
        else if (weather.equalsIgnoreCase("Rain")) {
            weather_hindi = "वर्षा";
        }
        else if (weather.equalsIgnoreCase("Thunder")) {
            weather_hindi = "गड़गड़ाहट";
        }
        else if (weather.equalsIgnoreCase("Rain and Thunder")) {
            weather_hindi = "बारिश और गरज";
        }
        else if (weather.equalsIgnoreCase("Rain Showers")) {
            weather_hindi = "बारिश की बौझार";
        }
        else if (weather.equalsIgnoreCase("Rain Showers and Thunder")) {
            weather_hindi = "बारिश की बौछारें और गरज";
        }
        else if (weather.equalsIgnoreCase("Rainy")) {
            weather_hindi = "बरसाती";
        }
        else if (weather.equalsIgnoreCase("Heavy Rain")) {
            weather_hindi = "भारी वर्षा";
        }
        else if (weather.equalsIgnoreCase("Heavy Sleet")) {
            weather_hindi = "ओले के साथ वर्षा";
        }
        else if (weather.equalsIgnoreCase("Light Rain")) {
            weather_hindi = "हलकी बारिश";
        }
        else if (weather.equalsIgnoreCase("Light Sleet")) {
            weather_hindi = "हलकी ओले के साथ वर्षा";
        }
        else if (weather.equalsIgnoreCase("Heavy Snow")) {
            weather_hindi = "भारी बर्फ";
        }
        else if (weather.equalsIgnoreCase("Light Snow")) {
            weather_hindi = "हलकी बर्फ";
        }
        return weather_hindi;
    }

    /**
     * Call right after startActivity so the new screen slides in from the right while the current
     * one leaves to the left; overridePendingTransitionExit is the mirror image, for use right
     * after finish.
     */
    public static void overridePendingTransitionEnter(Activity mActivity) {
        mActivity.overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);
    }

    public static void overridePendingTransitionExit(Activity mActivity) {
        mActivity.overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }


    /**
     * Uses the same thresholds as ConvertToBFT, so the two must be edited together; e.g. 35 mph
     * gives "7 Bft" there and the near-gale label here.
     */
    public static String GetBFTCondition(float mph) {
        String strBFT = "";
        if (mph <= 1) {
            strBFT = "Calm";
        } else if (mph >= 1 && mph < 4) {
            strBFT = "Light Air";
        } else if (mph >= 4 && mph < 8) {
            strBFT = "Light Breeze";
        } else if (mph >= 8 && mph < 13) {
            strBFT = "Gentle Breeze";
        } else if (mph >= 13 && mph < 19) {
            strBFT = "Moderate Breeze";
        } else if (mph >= 19 && mph < 25) {
            strBFT = "Fresh Breeze";
        } else if (mph >= 25 && mph < 32) {
            strBFT = "Strong Breeze";
        } else if (mph >= 32 && mph < 39) {
            strBFT = "High Wind, Moderate Gale, Near Gale";
        } else if (mph >= 39 && mph < 47) {
            strBFT = "Gale, Fresh Gale";
        } else if (mph >= 47 && mph < 55) {
            strBFT = "Strong/Severe Gale";
        } else if (mph >= 55 && mph < 64) {
            strBFT = "Storm Whole Gale";
        } else if (mph >= 64 && mph < 73) {
            strBFT = "Violent Storm";
        } else {
            strBFT = "Hurricane-force";
        }
        return strBFT;
    }

    /**
     * Values below 1, which include 0 and NaN, match no branch and return an empty string. Each
     * boundary belongs to the higher band, e.g. exactly 6 is High.
     */
    public static String GetUVIndexCondition(float uvi){
        String strUVI = "";
        //Low(1→2.99),Moderate(3→5.99),High(6→7.99),Very High(8→10.99),Extreme(11+)
        if (uvi >= 1 && uvi < 3) {
            strUVI = "Low";
        } else if (uvi >= 3 && uvi < 6) {
            strUVI = "Moderate";
        } else if (uvi >= 6 && uvi < 8) {
            strUVI = "High";
        } else if (uvi >= 8 && uvi < 11) {
            strUVI = "Very High";
        } else if (uvi >= 11) {
            strUVI = "Extreme";
        }
        return strUVI;
    }
}
