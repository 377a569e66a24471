/*
 * Binds share targets into the share list. View types are keyed by each item's class hash, so
 * ShareItem entries get a ShareViewHolder inflated from view_button_with_icon and bound with their
 * item.
 */
package com.fendaren.main.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendaren.main.R;
import com.fendaren.main.adapter.ItemAdapter;

class ShareAdapter extends ItemAdapter {

    final ShareView shareView;

    ShareAdapter(ShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per item class; onCreateViewHolder compares against
        // ShareItem.class.hashCode() to choose the layout.
        return getItem(position).getClass().hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Object obj = getItem(position);
        // Entries that are not ShareItem are left unbound.
        if (obj instanceof ShareItem) {
            ShareViewHolder holder = (ShareViewHolder) viewHolder;
            holder.bind((ShareItem) obj);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For any view type other than ShareItem's, vh stays null and null is returned.
        ShareViewHolder vh = null;

        if (viewType == ShareItem.class.hashCode()) {
            final LayoutInflater inflater = LayoutInflater.from(shareView.getContext());
            final View itemView = inflater.inflate(R.layout.view_button_with_icon, parent, false);

            vh = new ShareViewHolder(shareView, itemView);
        }

        return vh;
    }
}
