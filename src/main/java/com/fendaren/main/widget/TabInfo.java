/*
 * Pairs a string resource for a tab's title with the View class built for that tab's page.
 */
package com.fendaren.main.widget;

import android.view.View;

public class TabInfo {

    final int titleRes;
    final Class<? extends View> viewClass;

    public TabInfo(int titleRes, Class<? extends View> viewClass) {
        this.titleRes = titleRes;
        this.viewClass = viewClass;
    }
}
