/*
 * A pager adapter whose pages are views built by reflection from TabInfo entries, one per tab,
 * with titles read from each entry's string resource.
 */
package com.fendaren.main.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class TabPagerAdapter extends PagerAdapter {

    private final Context context;
    private final TabInfo[] tabs;

    public TabPagerAdapter(Context context, TabInfo[] tabs) {
        // Only the application context is kept, for title lookups, while page views are built with
        // the container's context.
        this.context = context.getApplicationContext();
        this.tabs = tabs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(tabs[position].titleRes);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final TabInfo tabInfo = tabs[position];
        View view;
        try {
            // The view class needs a public constructor taking only a Context; any reflective or
            // construction failure is logged and the page becomes null.
            view = tabInfo.viewClass.getConstructor(Context.class)
                    .newInstance(container.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
        } catch (Exception e) {
            Log.e("gif", "Failed to create instance of " + tabInfo.viewClass.getSimpleName());
            view = null;
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so identity comparison matches a view to its page
        // object.
        return view == object;
    }
}
