package com.fendaren.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fendaren.stub.GiphyStubServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the stand-in Giphy and config server for the test JVM, with the JVM's HTTP proxy pointed at
 * it, and waits on work that other threads hand to the main looper.
 */
public class StubServer {
    public static final File CONFIG = new File("target/test-config.json");
    private static GiphyStubServer server;
    private static int port;

    public static synchronized void start() throws IOException {
        if (server == null) {
            Files.copy(new File("stubs/config.json").toPath(), CONFIG.toPath(), StandardCopyOption.REPLACE_EXISTING);
            server = new GiphyStubServer(new File("stubs/gifs"), CONFIG);
            port = server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(port));
        }
    }

    public static synchronized void stop() {
        server.stop();
    }

    public static synchronized void restart() throws IOException {
        server.start(port);
    }

    /**
     * Runs the main looper, its clock moving on, until condition holds; fails after 20 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
