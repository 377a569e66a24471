/*
 * Vertical list of share destinations, shown once a GIF has been converted. When inflation
 * finishes, it injects itself from the activity's DetailComponent, attaches a ShareAdapter and
 * fills it. The list holds the installed apps from TARGETS, in array order, followed by a
 * catch-all entry.
 */
package com.fendaren.main.detail;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.fendaren.main.EventBus;
import com.fendaren.main.R;
import com.fendaren.main.adapter.ItemAdapter;
import com.fendaren.main.service.SystemServices;
import com.fendaren.main.util.DensityUtil;

public class ShareView extends RecyclerView {

    EventBus eventBus;
    /**
     * Created in onFinishInflate; addTarget depends on it, so targets can only be loaded after it
     * exists.
     */
    private ItemAdapter adapter;
    /**
     * Each entry pairs an app package with the label shown for it, and array order is list order.
     */
    private static final ShareTargetInfo[] TARGETS = new ShareTargetInfo[]{
            new ShareTargetInfo("com.facebook.orca", R.string.title_share_to_messenger),
            new ShareTargetInfo("com.facebook.katana", R.string.title_share_to_facebook),
            new ShareTargetInfo("com.whatsapp", R.string.title_share_to_whatsapp),
            new ShareTargetInfo("com.instagram.android", R.string.title_share_to_instagram)
    };
    /**
     * 20 dp converted to pixels for the screen's density.
     */
    int iconPadding;

    public ShareView(Context context) {
        super(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so that
     * entry is skipped. The catch-all entry, with an empty package name, is always added last, so
     * the list is never empty.
     */
    private void loadAvailableTargets() {
        // only offer targets whose app is installed
        PackageManager pm = getContext().getPackageManager();
        for (ShareTargetInfo target : TARGETS) {
            try {
                //using the package manager, look for information on the given package name
                pm.getPackageInfo(target.packageName, 0);

                //if it didn't throw an exception, an application with that package-name exists
                addTarget(target.packageName, target.labelResId);
            } catch (PackageManager.NameNotFoundException ex) {
                continue;
            }
        }
        addTarget("", R.string.title_share_to_others);
    }

    private void addTarget(String packageName, int labelResId) {
        // Wraps the package and label in a ShareItem and appends it to the adapter.
        adapter.addItem(new ShareItem(packageName, labelResId));
    }

    @Override
    protected void onFinishInflate() {
        // The adapter must exist before loadAvailableTargets runs. Because the component is looked
        // up through the context, this view has to live in an activity that serves
        // DetailComponent.
        super.onFinishInflate();
        ButterKnife.bind(this);
        DetailComponent component = (DetailComponent) SystemServices.getService(getContext());
        component.injectShareView(this);
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ShareAdapter(this);
        setAdapter(adapter);
        iconPadding = (int) DensityUtil.dpToPx(getContext(), 20);
        loadAvailableTargets();
    }
}
