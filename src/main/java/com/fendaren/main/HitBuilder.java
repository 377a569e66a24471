/*
 * Extends the Analytics event builder with setters for raw hit parameters, and keeps every setter
 * returning HitBuilder so calls can chain.
 */
package com.fendaren.main;

import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;

/**
 * The app's event hit, with the campaign and document fields that its helpers fill.
 */
public class HitBuilder extends HitBuilders.EventBuilder {

    public HitBuilder setCampaign(String campaign) {
        set("&cn", campaign);
        return this;
    }

    public HitBuilder setDocumentTitle(String title) {
        set("&dt", title);
        return this;
    }

    /**
     * String.valueOf turns a null Uri into the text "null" rather than throwing, here and in the
     * other Uri setters below.
     */
    public HitBuilder setTrafficSource(Uri uri) {
        set("&cs", String.valueOf(uri));
        return this;
    }

    public HitBuilder setDocumentLocation(Uri uri) {
        set("&dl", String.valueOf(uri));
        return this;
    }

    public HitBuilder setLabel(Uri uri) {
        setLabel(String.valueOf(uri));
        return this;
    }

    /**
     * Overridden only to narrow the return type, so a chain can go on to the added setters after a
     * custom metric or dimension.
     */
    @Override
    public HitBuilder setCustomMetric(int index, float metric) {
        super.setCustomMetric(index, metric);
        return this;
    }

    @Override
    public HitBuilder setCustomDimension(int index, String dimension) {
        super.setCustomDimension(index, dimension);
        return this;
    }
}
