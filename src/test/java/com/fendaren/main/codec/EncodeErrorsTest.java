/*
 * Runs the GIF-to-MP4 encoder through runs that end early and checks that none of them leaves an
 * output file. assertFails builds an encode from an EncodeBuilder, waits for it to end, and
 * requires no Progress item, an EncodeException with the expected errno, and no file at dst. The
 * mid-encode case builds the EncodeSubscriber directly, so it can delete a clip after the first
 * progress item. The cancel case routes RxJava's IO scheduler to a single thread that it can wait
 * on.
 */
package com.fendaren.main.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.fendaren.main.Progress;
import com.fendaren.main.TestGifs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Encodes that end early: unreadable GIFs fail before any frame, a clip that fails later fails
 * the encode, and unsubscribing leaves dst alone.
 */
@RunWith(RobolectricTestRunner.class)
public class EncodeErrorsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Waits up to 30 s for the end of the encode. Each failing call leaves dst absent, so one test
     * can reuse the same dst across several calls.
     */
    private void assertFails(int errno, EncodeBuilder builder, File dst) {
        TestSubscriber<Progress> subscriber = new TestSubscriber<>();
        builder.setDst(dst).build().subscribe(subscriber);
        subscriber.awaitTerminalEvent(30, TimeUnit.SECONDS);
        subscriber.assertNoValues();
        subscriber.assertError(EncodeException.class);
        assertEquals(errno, ((EncodeException) subscriber.getOnErrorEvents().get(0)).getErrno());
        assertFalse(dst.exists());
    }

    private static GifClip clip(File file) {
        return new GifClip(Uri.fromFile(file));
    }

    @Test
    public void unreadableGifsFailBeforeAnyFrame() throws Exception {
        File text = tmp.newFile("text.gif");
        Files.write(text.toPath(), "just some text".getBytes("UTF-8"));
        // Header, 10x10 logical screen without colour table, trailer: no frames, no duration.
        File empty = tmp.newFile("empty.gif");
        Files.write(empty.toPath(), new byte[]{'G', 'I', 'F', '8', '9', 'a', 10, 0, 10, 0, 0, 0, 0, 0x3B});
        // A valid two-frame 20x20 GIF placed first in the lists, so the failure must come from
        // probing the second clip.
        File good = TestGifs.make(tmp.newFile("good.gif"), 20, 20, 2, 10);
        File dst = new File(tmp.getRoot(), "out.mp4");

        // One GIF: UriGifSource.prepare.
        assertFails(EncodeException.ERR_OPEN_GIF, new EncodeBuilder(context).setUri(Uri.fromFile(text)), dst);
        assertFails(EncodeException.ERR_BAD_GIF, new EncodeBuilder(context).setUri(Uri.fromFile(empty)), dst);
        // A list: GifListSource.prepare probes every clip, so a bad second clip fails it up front.
        assertFails(EncodeException.ERR_OPEN_GIF,
                new EncodeBuilder(context).setGifs(Arrays.asList(clip(good), clip(text))), dst);
        assertFails(EncodeException.ERR_BAD_GIF,
                new EncodeBuilder(context).setGifs(Arrays.asList(clip(good), clip(empty))), dst);
    }

    @Test
    public void aClipThatCannotBeOpenedMidEncodeFailsIt() throws Exception {
        File first = TestGifs.make(tmp.newFile("first.gif"), 20, 20, 2, 10);
        File second = TestGifs.make(tmp.newFile("second.gif"), 20, 20, 2, 10);
        File dst = new File(tmp.getRoot(), "out.mp4");
        // Both clips are probed before the first frame; the second is gone when its turn comes.
        TestSubscriber<Progress> subscriber = new TestSubscriber<>();
        // Without a scheduler switch, subscribing runs the whole encode on this thread, so the
        // error is already recorded when subscribe returns. The second file is deleted at the
        // first progress item, after the probe but before that clip is opened.
        Observable.create(new EncodeSubscriber(
                new GifListSource(context, Arrays.asList(clip(first), clip(second)), 1), dst, 0))
                .doOnNext(progress -> second.delete())
                .subscribe(subscriber);
        subscriber.assertError(EncodeException.class);
        assertEquals(EncodeException.ERR_OPEN_GIF, ((EncodeException) subscriber.getOnErrorEvents().get(0)).getErrno());
        assertFalse(dst.exists());
    }

    @Test
    public void unsubscribingMidwayLeavesDstUntouched() throws Exception {
        // 20 frames at 10 fps looped 200 times: 4000 frames of 160x120.
        File gif = TestGifs.make(tmp.newFile("long.gif"), 160, 120, 20, 10);
        File dst = new File(tmp.getRoot(), "long.mp4");
        // The encode runs on this executor instead of Schedulers.io(), so the test can wait for
        // it to end after unsubscribing.
        ExecutorService io = Executors.newSingleThreadExecutor();
        // The hook replaces Schedulers.io() for the whole JVM, so the finally block resets it to
        // null and stops the executor.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(io));
        try {
            // These callbacks run on the executor thread, so results reach the test through
            // atomics and a latch.
            AtomicInteger percent = new AtomicInteger(-1);
            AtomicReference<Throwable> error = new AtomicReference<>();
            CountDownLatch first = new CountDownLatch(1);
            new EncodeBuilder(context).setUri(Uri.fromFile(gif)).setDst(dst).setSpeed(200).build()
                    .subscribe(new Subscriber<Progress>() {
                        @Override
                        public void onNext(Progress progress) {
                            // Unsubscribes at the first progress item. The latch opens on either
                            // progress or an error, so a failure can't leave the test waiting the
                            // full 30 s.
                            unsubscribe();
                            percent.set(progress.percent());
                            first.countDown();
                        }

                        @Override
                        public void onError(Throwable e) {
                            error.set(e);
                            first.countDown();
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
            assertTrue(first.await(30, TimeUnit.SECONDS));
            assertNull(error.get());
            // The executor terminates only after the encode task returns, so this waits for the
            // encode to really stop before dst is checked.
            io.shutdown();
            assertTrue(io.awaitTermination(60, TimeUnit.SECONDS));

            // Frames were still left when it unsubscribed, and the encode has ended.
            assertTrue("percent " + percent.get(), percent.get() < 100);
            assertFalse(dst.exists());
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
            io.shutdownNow();
        }
    }
}
