/*
 * Both methods show the given text as a short toast in the given context; the success and the
 * error variant behave the same.
 */
package com.dm.apps.winddetails.rs;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages shown to the user.
 */
public class EUGeneralClass {
    public static void ShowSuccessToast(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowErrorToast(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
