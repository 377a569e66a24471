package com.fendaren.main.base;

import android.support.v7.app.AppCompatActivity;

import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the screen's subscriptions and ends them when it stops.
 */
public class BaseActivity extends AppCompatActivity {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An unsubscribed CompositeSubscription takes no more, so the next start gets a new one.
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
    }
}
