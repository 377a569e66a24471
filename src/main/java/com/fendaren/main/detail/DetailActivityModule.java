/*
 * Holds one EventBus created in the constructor and returns that same instance from every
 * provideEventBus call, so all users of this module share one bus.
 */
package com.fendaren.main.detail;

import com.fendaren.main.EventBus;
import com.fendaren.main.model.GifMeta;

import dagger.Provides;

public class DetailActivityModule {

    private final EventBus eventBus;

    private final GifMeta gifMeta;

    public DetailActivityModule(GifMeta gifMeta) {
        this.gifMeta = gifMeta;
        eventBus = new EventBus();
    }

    @Provides
    EventBus provideEventBus() {
        return eventBus;
    }
}
