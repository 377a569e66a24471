/*
 * Maps merged positions onto a host adapter at index 0 and an insert adapter at index 1, whose
 * items sit at given merged positions in ascending order. getCount and mapPosition walk the same
 * positions, and use only as many as the insert adapter has items.
 */
package com.fendaren.common.widget;

import android.support.v7.widget.RecyclerView;

public class InsertPositionMapper implements PositionMapper {

    // host items -> insert items order by position
    private int[] insertPositions;

    public InsertPositionMapper() {
    }

    public InsertPositionMapper(int[] insertPositions) {
        this.insertPositions = insertPositions;
    }

    @Override
    public int getCount(RecyclerView.Adapter[] adapters) {
        int hostItems = adapters[0].getItemCount();
        int insertItems = adapters[1].getItemCount();
        int count = hostItems;
        for (int i = 0; i < insertPositions.length && i < insertItems; i++) {
            // An insert counts only while its position lies inside the list built so far. Example:
            // 5 host items, inserts at 2, 4 and 10, and 3 insert items give a count of 7.
            if (insertPositions[i] >= (hostItems + i)) {
                break;
            }
            count += 1;
        }
        return count;
    }

    @Override
    public void mapPosition(RecyclerView.Adapter[] adapters, int position, int[] resolved) {
        if (adapters.length == 2) {
            for (int i = 0; i < insertPositions.length && i < adapters[1].getItemCount(); i++) {
                if (position < insertPositions[i]) {
                    // position in [anchored host adapter items]
                    resolved[0] = 0;
                    // Subtracts the i inserts that come before this position: with inserts at 2
                    // and 4, position 3 is host item 2.
                    resolved[1] = position - i;
                    return;
                } else if (position == insertPositions[i]) {
                    // position belongs to [insert adapter]
                    resolved[0] = 1;
                    resolved[1] = i;
                    return;
                }
            }
            // only [host adapter items] left after the inserted items
            resolved[0] = 0;
            resolved[1] = position - Math.min(insertPositions.length, adapters[1].getItemCount());
        } else {
            throw new IllegalArgumentException("can only support two positions");
        }
    }
}
