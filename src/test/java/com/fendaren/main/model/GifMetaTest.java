/*
 * Builds one GifMeta from a hand-filled MetaInfo with six image entries and checks which format
 * each getter picks and that a Parcel round trip keeps what the screens read. No network is used;
 * the URLs only have to tell the formats apart.
 */
package com.fendaren.main.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Parcel;

import com.fendaren.main.data.MetaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The format picking and parcelling that the grid and the detail screen rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class GifMetaTest {

    private static MetaInfo.ImageInfo image(String name, int width, int height, int size) {
        MetaInfo.ImageInfo info = new MetaInfo.ImageInfo();
        info.url = "http://media.example/" + name;
        info.width = width;
        info.height = height;
        info.size = size;
        return info;
    }

    private static GifMeta meta() {
        MetaInfo info = new MetaInfo();
        info.slug = "wave";
        info.images = new MetaInfo.Images();
        info.images.original = image("original.gif", 480, 360, 9000);
        info.images.fixed_width = image("w200.gif", 200, 150, 3000);
        info.images.downsized = image("small.gif", 100, 75, 1000);
        // One entry has zero size and dimensions, sitting among the real ones the getters choose
        // from.
        info.images.fixed_height = image("empty.gif", 0, 0, 0);
        info.images.original_still = image("still.gif", 480, 360, 800);
        info.images.fixed_width_still = image("w200_s.gif", 200, 150, 300);
        return GifMeta.fromMetaInfo(info);
    }

    @Test
    public void picksTheSmallestFormatReachingTheBoundElseTheLargest() {
        GifMeta meta = meta();
        assertEquals("http://media.example/w200.gif", meta.getThumbFormat().uri.toString());
        assertEquals("http://media.example/original.gif", meta.getGifUri().toString());
        assertEquals("http://media.example/still.gif", meta.getStillUri().toString());
        assertEquals("http://media.example/original.gif", meta.getDisplayUri().toString());
        // An empty list of formats gives null, not an exception.
        assertNull(meta.pickFormat(new ArrayList<Format>(), 1, 1));

        Format small = meta.getThumbFormat();
        Format big = meta.getBestGifFormat();
        // At 400x400, small's 200x150 reaches neither side while big's width 480 reaches 400, so
        // big is picked.
        assertEquals(big, meta.pickFormat(Arrays.asList(small, big), 400, 400));
        // At 200x1000, small's width 200 meets the bound width though its height 150 is far below
        // 1000, so meeting one side is enough for the smaller one.
        assertEquals(small, meta.pickFormat(Arrays.asList(small, big), 200, 1000));
    }

    private static GifMeta roundTrip(GifMeta meta) {
        Parcel parcel = Parcel.obtain();
        meta.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it goes back to 0 before CREATOR reads.
        parcel.setDataPosition(0);
        return GifMeta.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void parcelRoundTripKeepsSlugUriAndFormats() {
        GifMeta meta = meta();
        meta.setUri(Uri.parse("file:///sdcard/Pictures/wave.gif"));
        GifMeta copy = roundTrip(meta);

        assertEquals("wave", copy.getSlug());
        assertEquals(meta.getUri(), copy.getUri());
        assertEquals(meta.getGifUri(), copy.getGifUri());
        assertEquals(meta.getStillUri(), copy.getStillUri());
        assertEquals(meta.getThumbFormat().size, copy.getThumbFormat().size);
        // a GIF opened from a file has no slug and no formats
        GifMeta opened = roundTrip(new GifMeta(Uri.parse("file:///sdcard/a.gif")));
        // A GifMeta made from a URI alone comes back with an empty slug, not null, and its display
        // URI is the file URI itself.
        assertEquals("", opened.getSlug());
        assertEquals("file:///sdcard/a.gif", opened.getDisplayUri().toString());
    }
}
