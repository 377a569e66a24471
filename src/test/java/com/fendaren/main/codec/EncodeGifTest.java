package com.fendaren.main.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.fendaren.main.Mp4Info;
import com.fendaren.main.Progress;
import com.fendaren.main.TestGifs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One GIF to MP4 with the editor's options, and GIFs merged into one MP4: the video's size, rate
 * and frame count are read back from its boxes.
 */
@RunWith(RobolectricTestRunner.class)
public class EncodeGifTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Encodes to the end and checks the last progress item is 100 and dst is a complete MP4.
     */
    private Mp4Info encode(EncodeBuilder builder, File dst) throws Exception {
        List<Integer> percents = builder.setDst(dst).build()
                .map(Progress::percent)
                .toList().timeout(60, TimeUnit.SECONDS).toBlocking().single();
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertFalse(new File(dst.getPath() + ".tmp").exists());
        Mp4Info mp4 = Mp4Info.read(dst);
        assertEquals("ftyp", mp4.topBoxes.get(0));
        assertTrue(mp4.topBoxes.containsAll(Arrays.asList("moov", "mdat")));
        return mp4;
    }

    @Test
    public void slowGifWithRepetitionAndSquareRatio() throws Exception {
        // 60x45, 4 frames of 35/100 s (1400 ms): rate 4 * 1000 / 1400 = 2 is below 10, so each
        // frame is repeated 10 * 1400 / 4 / 1000 = 3 times, at 3 * 4 * 1000 / 1400 = 8 fps.
        File gif = TestGifs.make(tmp.newFile("slow.gif"), 60, 45, 4, 35);
        EncodeOptions options = new EncodeOptions();
        options.speed = 2;
        options.width = 1;
        options.height = 1;
        options.scaleType = ImageView.ScaleType.CENTER_CROP;

        Mp4Info mp4 = encode(new EncodeBuilder(context).setUri(Uri.fromFile(gif)).applyOptions(options),
                new File(tmp.getRoot(), "slow.mp4"));

        // CENTER_CROP to 1:1 gives 45x45, rounded up to even by Encoder.open.
        assertEquals(46, mp4.width);
        assertEquals(46, mp4.height);
        assertEquals(8, mp4.fps());
        // repeat 3 * 4 frames * speed 2
        assertEquals(24, mp4.samples);
    }

    @Test
    public void twoGifsMergeAtHighestSizeAndCommonRate() throws Exception {
        // 51x40, 3 frames of 10/100 s: 10 fps. 30x61, 4 frames of 5/100 s: 20 fps.
        File a = TestGifs.make(tmp.newFile("a.gif"), 51, 40, 3, 10);
        File b = TestGifs.make(tmp.newFile("b.gif"), 30, 61, 4, 5);

        Mp4Info mp4 = encode(new EncodeBuilder(context)
                        .setGifs(Arrays.asList(new GifClip(Uri.fromFile(a)), new GifClip(Uri.fromFile(b)))),
                new File(tmp.getRoot(), "ab.mp4"));

        // 51x61 (widest, tallest), rounded up to even.
        assertEquals(52, mp4.width);
        assertEquals(62, mp4.height);
        // The rates differ, so the rate is max(30, 20) = 30.
        assertEquals(30, mp4.fps());
        // Multipliers 300 * 30 / 3 / 1000 = 3 and 200 * 30 / 4 / 1000 = 1: 3 * 3 + 1 * 4 frames.
        assertEquals(13, mp4.samples);
    }

    @Test
    public void clipsWithFramesShorterThanOneAtTheRateKeepEveryFrame() throws Exception {
        // 8 frames of 6/100 s: 16 fps, and 480 * 16 / 8 / 1000 rounds down to 0 repeats.
        Uri gif = Uri.fromFile(TestGifs.make(tmp.newFile("fast.gif"), 20, 20, 8, 6));

        Mp4Info mp4 = encode(new EncodeBuilder(context)
                        .setGifs(Arrays.asList(new GifClip(gif), new GifClip(gif))),
                new File(tmp.getRoot(), "fast.mp4"));

        assertEquals(16, mp4.fps());
        assertEquals(16, mp4.samples);
    }

    @Test
    public void clipOfUnderOneFrameASecondEncodesAtOne() throws Exception {
        // 2 frames of 150/100 s: 2 * 1000 / 3000 rounds down to 0 fps.
        Uri gif = Uri.fromFile(TestGifs.make(tmp.newFile("slideshow.gif"), 20, 20, 2, 150));

        Mp4Info mp4 = encode(new EncodeBuilder(context).setGifs(Arrays.asList(new GifClip(gif))),
                new File(tmp.getRoot(), "slideshow.mp4"));

        assertEquals(1, mp4.fps());
        assertEquals(2, mp4.samples);
    }
}
