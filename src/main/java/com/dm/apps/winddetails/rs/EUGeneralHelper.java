package com.dm.apps.winddetails.rs;

/**
 * App-wide ad flags the screens set and read.
 */
public class EUGeneralHelper {
    public static boolean is_show_open_ad = true;
    public static boolean is_show_interstitial_ad = true;
}
