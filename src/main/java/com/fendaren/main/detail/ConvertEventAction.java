/*
 * Routes events from the detail event bus to activity actions. Event 513 carries a package name
 * and shares the current mp4File to it; event 514 carries EncodeOptions and starts a conversion.
 * Any other code is ignored.
 */
package com.fendaren.main.detail;

import com.fendaren.main.Event;
import com.fendaren.main.GifLauncher;
import com.fendaren.main.codec.EncodeOptions;

class ConvertEventAction implements rx.functions.Action1<Event> {

    final DetailActivity activity;

    ConvertEventAction(DetailActivity activity) {
        this.activity = activity;
    }

    public void handleEvent(Event event) {
        switch (event.what){
            // share the file to the chosen package
            case 513:
                // The cast expects the poster to put a String package name in obj; any other type
                // throws ClassCastException here.
                GifLauncher.shareFile(activity, activity.mp4File.getAbsolutePath(), activity.gifMeta, (String) event.obj);
                // Records the share time in whole epoch seconds, for example 1500000000123 ms
                // becomes 1500000000.
                activity.lastPromptTime = System.currentTimeMillis()/1000;
                break;
            // start encoding with the chosen options
            case 514:
                activity.startConversion((EncodeOptions) event.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void call(Event event) {
        handleEvent(event);
    }
}
