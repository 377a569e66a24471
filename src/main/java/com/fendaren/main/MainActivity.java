/*
 * Shows the main screen: a pager with one tab whose page is a TrendingGridView, followed by the
 * upgrade check.
 */
package com.fendaren.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.fendaren.main.base.BaseActivity;
import com.fendaren.main.util.UpgradeChecker;
import com.fendaren.main.widget.TabInfo;
import com.fendaren.main.widget.TabPagerAdapter;
import com.fendaren.main.widget.TrendingGridView;

/**
 * The launcher screen: the trending GIFs in a pager tab.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Each TabInfo pairs a string resource with the view class for that page, so adding a tab
        // means adding an entry to this array.
        pager.setAdapter(new TabPagerAdapter(this, new TabInfo[]{
                new TabInfo(R.string.tab_trending, TrendingGridView.class)}));
        UpgradeChecker.checkUpgrade(this);
    }
}
