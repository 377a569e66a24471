/*
 * A two-column grid of GIF thumbnails that pages in GifMeta items through AsyncRecyclerView.
 * Subclasses supply loadPage and register their Rx subscriptions with addSubscription, and all of
 * them are unsubscribed when the view is detached; errorHandler routes stream failures to
 * onRequestFailed. Each cell is a ViewHolder that shows a progress bar, starts loading its GIF and
 * hides the bar on success; a tap launches the GIF and sends an analytics hit.
 */
package com.fendaren.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fendaren.main.GifLauncher;
import com.fendaren.main.HitBuilder;
import com.fendaren.main.R;
import com.fendaren.main.model.GifMeta;
import com.fendaren.main.util.Analytics;
import com.fendaren.main.util.GifLoader;
import com.fendaren.main.util.LoadCallback;

import pl.droidsonroids.gif.GifImageView;
import rx.Subscription;

public abstract class GifGridView extends AsyncRecyclerView<GifMeta> {

    /**
     * Created on the first addSubscription, so it stays null if nothing is ever subscribed.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    protected final rx.functions.Action1<Throwable> errorHandler = new ErrorHandler(this);

    public GifGridView(Context context) {
        super(context);
    }

    public GifGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void onGifClicked(GifMeta gifMeta) {
        GifLauncher.launch(getContext(), gifMeta);
        // The hit uses the display URI, the best animated rendition's URI or else the meta's own
        // URI, as both traffic source and document location.
        Analytics.sendHit(new HitBuilder()
                .setTrafficSource(gifMeta.getDisplayUri())
                .setCampaign("click")
                .setDocumentTitle("gif")
                .setDocumentLocation(gifMeta.getDisplayUri())
        );
    }

    @Override
    protected Adapter createAdapter(AsyncAdapter dataAdapter) {
        return super.createAdapter(dataAdapter);
    }

    @Override
    protected LayoutProvider createLayoutProvider(Context context) {
        return new GridLayoutProvider(context, 2);
    }

    @Override
    protected ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new rx.subscriptions.CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    protected ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View layout = inflater.inflate(R.layout.grid_item_gif, parent, false);
        return new ViewHolder(this, layout);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers views detached without ever adding a subscription.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    public static class ViewHolder extends ItemViewHolder<GifMeta>
            implements View.OnClickListener, LoadCallback {

        /**
         * A static nested class can still call the private onGifClicked through this reference.
         */
        final GifGridView owner;
        private GifMeta gifMeta;

        @Bind(R.id.gif)
        GifImageView gifImageView;

        @Bind(R.id.progress)
        ProgressBar progressBar;

        public ViewHolder(GifGridView owner, View view) {
            super(view);
            this.owner = owner;
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onSuccess() {
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Does nothing, so after a failed load the progress bar stays visible.
         */
        @Override
        public void onFailure() {
        }

        @Override
        public void bindItem(GifMeta gifMeta) {
            // The bar is shown before loading starts, so even a callback that fires during
            // loadMeta hides it afterwards.
            progressBar.setVisibility(View.VISIBLE);
            GifLoader.loadMeta(owner.getContext(), gifMeta, gifImageView, this);
            this.gifMeta = gifMeta;
        }

        @Override
        public void onRecycled() {
            super.onRecycled();
            // Runs when the holder is released for reuse; the previous GIF's image and stored meta
            // are cleared so they do not show under a new item.
            gifImageView.setImageDrawable(null);
            GifLoader.cancel(gifImageView);
            gifMeta = null;
        }

        @Override
        public void onClick(View v) {
            owner.onGifClicked(gifMeta);
        }
    }
}
