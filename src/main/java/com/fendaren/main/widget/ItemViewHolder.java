/*
 * Base holder binding one item of type T, with an optional clean-up hook for recycling that does
 * nothing by default.
 */
package com.fendaren.main.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItem(T item);

    public void onRecycled() {}
}
