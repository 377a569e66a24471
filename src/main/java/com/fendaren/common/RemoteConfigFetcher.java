/*
 * Downloads a JSON document with Volley and copies its config entries into a named
 * SharedPreferences file, but only when the document's "_version" differs from the stored one. The
 * static fetch builds a fetcher and queues it in one step. Volley then calls back into that same
 * instance for both success and error.
 */
package com.fendaren.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfigFetcher implements Response.ErrorListener, Response.Listener<JSONObject> {
    private static final String TAG = RemoteConfigFetcher.class.getSimpleName();

    private final String prefsName;
    private final String url;
    private final Context context;

    public static void fetch(Context context, String url, String prefsName, RequestQueue queue) {
        RemoteConfigFetcher fetcher = new RemoteConfigFetcher(context, url, prefsName);
        fetcher.enqueue(queue);
    }

    public RemoteConfigFetcher(Context context, String url, String prefsName) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.prefsName = prefsName;
    }

    public void enqueue(RequestQueue queue) {
        // A null body makes Volley send a GET, and this instance serves as both listeners.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, this, this);
        queue.add(jsonObjectRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(JSONObject response) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        try {
            String v = response.getString("_version");
            // Because the default is "unknown", a first response is written unless its version is
            // exactly that string.
            if (!v.equals(prefs.getString("_version", "unknown"))) {
                SharedPreferences.Editor editor = prefs.edit();
                JSONArray config = response.getJSONArray("config");
                for (int i = 0; i < config.length(); i++) {
                    JSONObject item = config.getJSONObject(i);
                    String name = item.getString("name");
                    Object value = item.get("value");
                    // org.json gives an Integer only for whole numbers within int range; longs,
                    // decimals, nulls and nested values are logged and skipped.
                    if (value instanceof String) {
                        editor.putString(name, (String) value);
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(name, (Boolean) value);
                    } else if (value instanceof Integer) {
                        editor.putInt(name, (Integer) value);
                    } else {
                        Log.e(TAG, "Unknown config: " + name + " -> " + value);
                    }
                }
                editor.putString("_version", v);
                editor.apply();
            }
        } catch (Exception e) {
            // A missing field or malformed entry throws before apply, so nothing from this
            // response is saved and the stored version stays, which lets a later fetch try again.
            e.printStackTrace();
        }
    }
}
