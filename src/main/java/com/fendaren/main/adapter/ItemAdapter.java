/*
 * Abstract RecyclerView adapter holding a lazily created list of AdapterItem values; addItem
 * appends one and refreshes the whole view, and the count stays zero until the first add.
 */
package com.fendaren.main.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract public class ItemAdapter extends RecyclerView.Adapter {
    private List<AdapterItem> items;

    /**
     * Precondition: addItem has run at least once, otherwise items is still null here.
     */
    public AdapterItem getItem(int position) {
        return items.get(position);
    }

    public void addItem(AdapterItem item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


}
