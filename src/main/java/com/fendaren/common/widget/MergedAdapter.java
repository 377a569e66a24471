/*
 * Presents up to four RecyclerView adapters as one list, and a PositionMapper decides which
 * sub-adapter and local position each merged position belongs to. Each position-based call first
 * resolves into the shared resolved array and then forwards to that sub-adapter, so a resolve and
 * the reads after it must stay paired. The sub-adapter index travels in the top two bits of the
 * view type. Holder classes are remembered so that holders without a position can still be routed.
 * While observed, any sub-adapter change is passed on as a full refresh.
 */
package com.fendaren.common.widget;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MergedAdapter extends RecyclerView.Adapter {

    private final RecyclerView.Adapter[] adapters;
    private final PositionMapper mapper;
    /**
     * Holds the result of the last resolve, first the sub-adapter index and then the local
     * position, and is overwritten on every call.
     */
    private final int[] resolved = new int[2];
    /**
     * Maps a holder class to the index of the sub-adapter that last created it, and is filled in
     * onCreateViewHolder.
     */
    private Map<Class, Integer> holderTypes = new HashMap<>();

    public MergedAdapter(RecyclerView.Adapter[] adapters, PositionMapper mapper) {
        this.adapters = adapters;
        // The limit follows from the two index bits packed into view types.
        if (adapters.length > 4) {
            throw new IllegalArgumentException("Can't support more than 4 sub-adapters");
        }
        this.mapper = mapper;
        boolean allStable = true;
        for (RecyclerView.Adapter a : adapters) {
            if (!a.hasStableIds()) {
                allStable = false;
                break;
            }
        }
        // Stable ids are claimed only if every sub-adapter has them.
        setHasStableIds(allStable);
    }

    private RecyclerView.Adapter currentAdapter() {
        return adapters[resolved[0]];
    }

    private RecyclerView.Adapter adapterFor(RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter a;
        int p = holder.getAdapterPosition();
        // A holder with a negative adapter position is routed by its class instead, and a class
        // never created here gives null.
        if (p >= 0) {
            resolve(p);
            a = currentAdapter();
        } else {
            Integer index = holderTypes.get(holder.getClass());
            a = index == null ? null : adapters[index];
        }
        return a;
    }

    private void resolve(int position) {
        mapper.mapPosition(adapters, position, resolved);
    }

    private int getAdapterIndex() {
        return resolved[0];
    }

    private int getLocalPosition() {
        return resolved[1];
    }

    @Override
    public int getItemCount() {
        return mapper.getCount(adapters);
    }

    @Override
    public long getItemId(int position) {
        resolve(position);
        return currentAdapter().getItemId(getLocalPosition());
    }

    @Override
    public int getItemViewType(int position) {
        resolve(position);
        // The returned type is this local type with the sub-adapter index in bits 30 and 31: local
        // type 5 from sub-adapter 2 becomes 0x80000005, a negative int, so local types must fit in
        // the low 30 bits.
        int localType = currentAdapter().getItemViewType(getLocalPosition());
        // the top two bits carry the sub-adapter index
        return localType | ((getAdapterIndex() & 3) << 30);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        resolve(position);
        currentAdapter().onBindViewHolder(holder, getLocalPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The arithmetic shift copies the sign bit, so the mask with 3 is needed; for 0x80000005
        // the index is 2.
        int index = (viewType >> 30) & 3;
        // The sub-adapter receives its own local view type, with the index bits cleared.
        RecyclerView.ViewHolder holder = adapters[index].onCreateViewHolder(parent, viewType & ~(3 << 30));
        // Recorded so that adapterFor can route this holder later, even after it loses its
        // position.
        holderTypes.put(holder.getClass(), index);
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return adapterFor(holder).onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        adapterFor(holder).onViewAttachedToWindow(holder);
    }

   @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        adapterFor(holder).onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Log.d("test", "adapter position = " + holder.getAdapterPosition());
        adapterFor(holder).onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The first observer also starts listening to every sub-adapter.
        if (!hasObservers()) {
            for (RecyclerView.Adapter a : adapters) {
                a.registerAdapterDataObserver(subAdapterObserver);
            }
        }
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        // Once the last observer leaves, the sub-adapters are released and stop notifying this
        // adapter.
        if (!hasObservers()) {
            for (RecyclerView.Adapter a : adapters) {
                a.unregisterAdapterDataObserver(subAdapterObserver);
            }
        }
    }

    /**
     * Sub-adapters report their own local positions, so any change of theirs refreshes the whole
     * merged list.
     */
    private final RecyclerView.AdapterDataObserver subAdapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };
}
