/*
 * Adapts DetailActivityModule to a Factory of EventBus. get() calls provide(), which asks the
 * module for its bus and throws NullPointerException rather than return null.
 * DaggerDetailComponent wraps the factory from create() in a scoped provider.
 */
package com.fendaren.main.detail;

import com.fendaren.main.EventBus;

public final class DetailActivityModuleFactory implements dagger.internal.Factory<EventBus> {
    private final DetailActivityModule module;

    public DetailActivityModuleFactory(DetailActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public EventBus provide() {
        final EventBus provided = module.provideEventBus();
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        } else {
            return provided;
        }
    }

    @Override
    public EventBus get() {
        return provide();
    }

    public static dagger.internal.Factory<EventBus> create(DetailActivityModule module) {
        return new DetailActivityModuleFactory(module);
    }
}
