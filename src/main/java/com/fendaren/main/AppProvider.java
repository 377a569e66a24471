package com.fendaren.main;

import com.squareup.sqlbrite.SqlBrite;

import okhttp3.OkHttpClient;

/**
 * What the app graph hands on to the screens' graphs.
 */
public interface AppProvider {
    OkHttpClient okHttpClient();

    SqlBrite sqlBrite();
}
