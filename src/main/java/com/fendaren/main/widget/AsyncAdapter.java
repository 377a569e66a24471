/*
 * Adapts its owning AsyncRecyclerView to RecyclerView: holder creation goes to the owner, binding
 * reads the owner's items list by position, and recycling calls the holder's onRecycled hook.
 */
package com.fendaren.main.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Shows the items that its AsyncRecyclerView has loaded, in holders that the view creates.
 */
public class AsyncAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final AsyncRecyclerView owner;

    AsyncAdapter(AsyncRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return owner.createItemHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The item list is untyped to this adapter, hence the unchecked call; position must be
        // below items.size().
        holder.bindItem(owner.items.get(position));
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        holder.onRecycled();
    }

    @Override
    public int getItemCount() {
        // A list not yet loaded (null) shows as zero rows.
        return owner.items == null ? 0 : owner.items.size();
    }
}
