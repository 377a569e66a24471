/*
 * Exercises MergedAdapter and InsertPositionMapper, which place the items of a second adapter at
 * fixed merged positions among a host adapter's items. The Items adapter fakes each source with a
 * name, a single view type and a count. One test lays out a real RecyclerView and reads the rows
 * back. The others call getCount and mapPosition directly, where the mapper fills a two-slot array
 * with the adapter index and that adapter's local position.
 */
package com.fendaren.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MergedAdapterTest {

    /** Creates holders only for its own view type; binds "name+position". */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final String name;
        final int type;
        int count;

        Items(String name, int type, int count) {
            this.name = name;
            this.type = type;
            this.count = count;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Throwing on a foreign view type makes the layout test fail if the wrong source is
            // asked to create a holder or is passed anything but its own type.
            if (viewType != type) throw new IllegalArgumentException("unknown view type " + viewType);
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(name + position);
        }
    }

    private static int[] map(RecyclerView.Adapter[] adapters, PositionMapper mapper, int position) {
        int[] resolved = new int[2];
        mapper.mapPosition(adapters, position, resolved);
        return resolved;
    }

    /** Lays the list out again and returns each row's "text:local view type". */
    private static List<String> shown(RecyclerView list) {
        // Runs pending main-looper work, such as posted adapter updates, before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        // Rows are 20 pixels tall in a 400-pixel list, so up to 20 rows are laid out, enough to
        // show every item here.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 400);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The low eight bits of the holder's view type are read as the source adapter's own
            // type.
            shown.add(((TextView) child).getText() + ":" + (list.getChildViewHolder(child).getItemViewType() & 0xff));
        }
        return shown;
    }

    @Test
    public void recyclerViewShowsInsertedItemsAtTheirPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Items host = new Items("H", 7, 5);
        // Insert positions are merged positions: A0 lands at 1 and A1 at 4, which pushes host
        // items 1 onward and 3 onward back.
        list.setAdapter(new MergedAdapter(
                new RecyclerView.Adapter[]{host, new Items("A", 9, 2)},
                new InsertPositionMapper(new int[]{1, 4})));
        activity.setContentView(list);
        assertEquals(Arrays.asList("H0:7", "A0:9", "H1:7", "H2:7", "A1:9", "H3:7", "H4:7"), shown(list));

        // The host's local position 5 is merged position 7.
        host.count = 6;
        // The host notifies in its own positions, so the new row appears last only if
        // MergedAdapter translates the notification.
        host.notifyItemInserted(5);
        assertEquals(Arrays.asList("H0:7", "A0:9", "H1:7", "H2:7", "A1:9", "H3:7", "H4:7", "H5:7"), shown(list));
    }

    @Test
    public void insertsPastTheHostItemsOrWithoutAnInsertItemDoNotCount() {
        RecyclerView.Adapter[] adapters = {new Items("H", 0, 5), new Items("A", 1, 2)};
        // Host 5 plus one insert at 2 gives 6; the insert at 10 lies beyond the merged rows and is
        // ignored.
        assertEquals(6, new InsertPositionMapper(new int[]{2, 10}).getCount(adapters));
        // An insert at 5 would come after the last host item, so it does not count and the total
        // stays 5.
        assertEquals(5, new InsertPositionMapper(new int[]{5}).getCount(adapters));
        // There are three inserts but only two A items, so the total is 5 + 2 = 7.
        assertEquals(7, new InsertPositionMapper(new int[]{0, 1, 2}).getCount(adapters));
    }

    @Test
    public void hostPositionsShiftByTheInsertsBeforeThem() {
        RecyclerView.Adapter[] adapters = {new Items("H", 0, 5), new Items("A", 1, 2)};
        InsertPositionMapper pastHost = new InsertPositionMapper(new int[]{2, 10});
        // Merged 2 is the insert, so adapter 1 at local 0; merged 3 is host local 2, one past the
        // insert.
        assertEquals("[1, 0]", Arrays.toString(map(adapters, pastHost, 2)));
        assertEquals("[0, 2]", Arrays.toString(map(adapters, pastHost, 3)));
        assertEquals("[0, 4]", Arrays.toString(map(adapters, pastHost, 5)));
        // the third insert has no item, so host items after position 1 shift by two
        InsertPositionMapper tooMany = new InsertPositionMapper(new int[]{0, 1, 2});
        // Merged 0 and 1 hold A0 and A1, so merged 2 is host local 0.
        assertEquals("[0, 0]", Arrays.toString(map(adapters, tooMany, 2)));
        assertEquals("[0, 4]", Arrays.toString(map(adapters, tooMany, 6)));
    }
}
