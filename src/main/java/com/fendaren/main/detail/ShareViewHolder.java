/*
 * Shows one share target as a label with the target app's icon and posts a share event when
 * tapped. bind() stores the item, sets the label text and loads the icon from PackageManager.
 * onClick posts event 513 with the stored package name on the ShareView's event bus, the code
 * ConvertEventAction handles by sharing the current file.
 */
package com.fendaren.main.detail;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fendaren.main.Event;
import com.fendaren.main.R;

class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final ShareView shareView;

    private TextView label;
    /**
     * Set by bind(); onClick reads its package name, so a holder must be bound before it is
     * clicked.
     */
    private ShareItem shareItem;

    public ShareViewHolder(ShareView shareView, View itemView) {
        super(itemView);
        this.shareView = shareView;

        label = (TextView) itemView.findViewById(R.id.textview);
        itemView.setOnClickListener(this);
    }

    private void loadAppIcon(ShareItem item) {
        final Context context = shareView.getContext();
        final PackageManager packageManager = context.getPackageManager();

        Drawable icon;
        try {
            icon = packageManager.getApplicationIcon(item.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not installed, the method returns without setting a new icon.
            return;

        }
        // setCompoundDrawables draws with the drawable's own bounds, so a square of iconPadding is
        // set first.
        icon.setBounds(0, 0, shareView.iconPadding, shareView.iconPadding);
        label.setCompoundDrawables(icon, null, null, null);
    }

    public void bind(ShareItem shareItem) {
        this.shareItem = shareItem;
        label.setText(shareItem.labelResId);
        loadAppIcon(shareItem);
    }

    @Override
    public void onClick(View v) {
        // 513: share to the selected app
        shareView.eventBus.post(new Event(513, shareItem.packageName));
    }

}
