/*
 * Requests a JSON object from AppHelper.get_place_api_key_url with Volley and stores its
 * place_api_key string, trimmed, in the static field. Places is initialised with that key only if
 * it is not already initialised, so a later response updates the field but not Places. Parse
 * failures and request errors are only logged, and the field keeps its previous value.
 */
package com.dm.apps.winddetails.rs;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.libraries.places.api.Places;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the Places key from AppHelper.get_place_api_key_url, keeps it in place_api_key and initialises
 * Places with it when no key was held yet.
 */
public class GetAPIKeyClass {
    public static String place_api_key;
    Context mContext;

    public GetAPIKeyClass(Context context) {
        // The application context outlives any Activity, so the pending request does not hold on
        // to the caller's screen.
        mContext = context.getApplicationContext();
    }

    public void GetPlaceAPIKey() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppHelper.get_place_api_key_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    place_api_key = new JSONObject(response).getString("place_api_key").trim();
                    if (!Places.isInitialized()) {
                        Places.initialize(mContext, place_api_key);
                    }
                } catch (JSONException e) {
                    Log.e("Places Key", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Places Key", String.valueOf(error));
            }
        });
        // Each call builds a new request queue, which then sends the request asynchronously.
        Volley.newRequestQueue(mContext).add(stringRequest);
    }
}
