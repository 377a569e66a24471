/*
 * Handles a failed conversion. It hides the progress bar and sends a "convert" failure hit
 * carrying the error text in custom dimension 3, located at the gifMeta display URI. It then asks
 * the activity to show its conversion-failed message; call() only forwards to onConvertError.
 */
package com.fendaren.main.detail;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.fendaren.main.HitBuilder;
import com.fendaren.main.codec.EncodeException;
import com.fendaren.main.util.Analytics;

class ConvertErrorAction implements rx.functions.Action1<Throwable> {
    final DetailActivity activity;

    ConvertErrorAction(DetailActivity activity) {
        this.activity = activity;
    }

    public void onConvertError(Throwable e) {
        Log.d("gif", "onError: " + e);
        activity.progressBar.setVisibility(View.GONE);

        Uri uri = activity.gifMeta.getDisplayUri();

        HitBuilder hb = Analytics.failEvent("convert")
                .setCustomDimension(
                        3,
                        e.toString())
                .setTrafficSource(uri)
                .setDocumentLocation(uri);

        // The errno dimension is added only for encoder errors; any other throwable sends just its
        // toString text.
        if (e instanceof EncodeException) {
            final EncodeException ee = (EncodeException) e;
            hb.setCustomDimension(
                    4,
                    String.valueOf(ee.getErrno()));
        }

        Analytics.sendHit(hb);

        activity.showConvertFailed();
    }

    @Override
    public void call(Throwable e) {
        onConvertError(e);
    }
}
