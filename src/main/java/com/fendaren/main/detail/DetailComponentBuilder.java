/*
 * Collects the two inputs a DaggerDetailComponent needs. The setters reject null at once and
 * return the builder for chaining. build() refuses to create a component until both the activity
 * module and the AppComponent have been set.
 */
package com.fendaren.main.detail;

import com.fendaren.main.AppComponent;

public final class DetailComponentBuilder {
    DetailActivityModule activityModule;

    AppComponent appComponent;

    DetailComponentBuilder() {
    }

    public DetailComponentBuilder appComponent(AppComponent appComponent) {
        if (appComponent == null) {
            throw new NullPointerException("appComponent");
        }
        this.appComponent = appComponent;
        return this;
    }

    public DetailComponentBuilder activityModule(DetailActivityModule detailActivityModule) {
        if (detailActivityModule == null) {
            throw new NullPointerException("detailActivityModule");
        }
        this.activityModule = detailActivityModule;
        return this;
    }

    /**
     * Each call creates a new component that reads the module and AppComponent from this builder.
     * Two components built from one module still get that module's single EventBus.
     */
    public DetailComponent build() {
        if (activityModule == null) {
            throw new IllegalStateException("detailActivityModule must be set");
        }
        if (appComponent == null) {
            throw new IllegalStateException("appComponent must be set");
        }
        return new DaggerDetailComponent(this);
    }
}
