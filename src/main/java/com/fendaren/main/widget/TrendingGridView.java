/*
 * Fills GifGridView with Giphy's trending feed. loadPage asks the app's GiphyService for the page
 * at offset, converts each MetaInfo into a GifMeta on the main thread and appends them through
 * addItems. Failures go to the inherited errorHandler.
 */
package com.fendaren.main.widget;

import android.content.Context;

import com.fendaren.main.AppComponent;
import com.fendaren.main.data.GiphyService;
import com.fendaren.main.data.MetaInfo;
import com.fendaren.main.data.PageInfo;
import com.fendaren.main.model.GifMeta;
import com.fendaren.main.service.SystemServices;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The grid of Giphy's trending GIFs.
 */
public class TrendingGridView extends GifGridView {

    public TrendingGridView(Context context) {
        super(context);
    }

    @Override
    protected void loadPage(int offset) {
        // The application context is used because GifApplication.getSystemService returns the
        // AppComponent for the SystemServices name.
        AppComponent component = SystemServices.getService(getContext().getApplicationContext());
        // The request runs on an io thread, its result arrives on the main thread, and the
        // subscription is handed to addSubscription.
        addSubscription(component.giphyService()
                .fetchByType(GiphyService.Type.TRENDING, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PageInfo>() {
                    @Override
                    public void call(PageInfo pageInfo) {
                        List<GifMeta> gifs = new ArrayList<>();
                        if (pageInfo.getGifList() != null) {
                            for (MetaInfo metaInfo : pageInfo.getGifList()) {
                                gifs.add(GifMeta.fromMetaInfo(metaInfo));
                            }
                        }
                        // A page with no GIFs, or with a null list, passes true as the second
                        // argument.
                        addItems(gifs, gifs.isEmpty());
                    }
                }, errorHandler));
    }
}
