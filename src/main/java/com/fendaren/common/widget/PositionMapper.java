/*
 * Counts merged items and splits a position into sub-adapter index and local position.
 */
package com.fendaren.common.widget;

import android.support.v7.widget.RecyclerView;

public interface PositionMapper {
    int getCount(RecyclerView.Adapter[] adapters);
    void mapPosition(RecyclerView.Adapter[] adapters, int position, int[] resolved);
}
