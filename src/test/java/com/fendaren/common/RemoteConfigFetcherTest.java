/*
 * Feeds RemoteConfigFetcher three JSON responses directly through onResponse, with no network, and
 * reads the resulting SharedPreferences file to check what was stored.
 */
package com.fendaren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The remote config's rules: the config applies once per "_version" and keeps String, Boolean
 * and Integer values only.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigFetcherTest {

    @Test
    public void appliesOncePerVersionAndKeepsOnlyStringsBooleansAndInts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RemoteConfigFetcher fetcher = new RemoteConfigFetcher(app, "http://config.example/c.json", "test.pref");
        SharedPreferences prefs = app.getSharedPreferences("test.pref", Context.MODE_PRIVATE);

        // Four entries of different JSON types; the double 1.5 under "ratio" is the one that must
        // be dropped, and "_version" is stored as given.
        fetcher.onResponse(new JSONObject("{\"_version\":\"5\",\"config\":["
                + "{\"name\":\"key\",\"value\":\"abc\"},{\"name\":\"on\",\"value\":true},"
                + "{\"name\":\"latest\",\"value\":7},{\"name\":\"ratio\",\"value\":1.5}]}"));
        assertEquals("5", prefs.getString("_version", null));
        assertEquals("abc", prefs.getString("key", null));
        assertTrue(prefs.getBoolean("on", false));
        assertEquals(7, prefs.getInt("latest", 0));
        assertFalse(prefs.contains("ratio"));

        // Same version as before, so the new value is ignored and "abc" remains.
        fetcher.onResponse(new JSONObject("{\"_version\":\"5\",\"config\":[{\"name\":\"key\",\"value\":\"new\"}]}"));
        assertEquals("abc", prefs.getString("key", null));

        // A newer version applies; "latest" keeps 7, so entries missing from a new config are not
        // removed.
        fetcher.onResponse(new JSONObject("{\"_version\":\"6\",\"config\":[{\"name\":\"key\",\"value\":\"new\"}]}"));
        assertEquals("new", prefs.getString("key", null));
        assertEquals(7, prefs.getInt("latest", 0));
    }
}
