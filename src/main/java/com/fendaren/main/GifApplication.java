package com.fendaren.main;

import android.app.Application;

import com.android.volley.toolbox.Volley;
import com.fendaren.common.RemoteConfigFetcher;
import com.fendaren.main.service.SystemServices;
import com.fendaren.main.util.Analytics;

/**
 * Builds the app graph, hands it out through SystemServices, starts analytics and fetches the
 * remote config into "online.pref".
 */
public class GifApplication extends Application {
    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = DaggerAppComponent.builder().application(this).build();
        Analytics.init(this);
        RemoteConfigFetcher.fetch(this, getString(R.string.url_remote_config), "online.pref",
                Volley.newRequestQueue(this));
    }

    @Override
    public Object getSystemService(String name) {
        return SystemServices.isServiceName(name) ? component : super.getSystemService(name);
    }
}
