/*
 * Supplies the detail component's SqlBrite by asking the AppComponent on every get() and rejecting
 * a null result with NullPointerException. The AppComponent is read from the builder at
 * construction, so the builder must already hold it, which build() ensures.
 */
package com.fendaren.main.detail;

import com.fendaren.main.AppComponent;

class SqlBriteProvider implements dagger.internal.Factory<com.squareup.sqlbrite.SqlBrite> {
    final DaggerDetailComponent component;
    final DetailComponentBuilder builder;

    SqlBriteProvider(DaggerDetailComponent component, DetailComponentBuilder builder) {
        this.component = component;
        this.builder = builder;
        this.appComponent = builder.appComponent;
    }

    private final AppComponent appComponent;

    public com.squareup.sqlbrite.SqlBrite get() {
        final com.squareup.sqlbrite.SqlBrite sqlBrite = appComponent.sqlBrite();
        if (sqlBrite == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable component method");
        } else {
            return sqlBrite;
        }
    }
}
