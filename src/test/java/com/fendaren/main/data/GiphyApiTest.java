/*
 * Tests three parts of the Giphy client. A search runs through the app's AppComponent against
 * StubServer. ApiKeyInterceptor is checked in an OkHttp chain that ends in a recording
 * interceptor, so no network is used. PageInfo.fromJson is checked for rejecting bad bodies and
 * for computing the next offset.
 */
package com.fendaren.main.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fendaren.main.AppComponent;
import com.fendaren.main.StubServer;
import com.fendaren.main.model.GifMeta;
import com.fendaren.main.service.SystemServices;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Search through the app's own graph, and the rules that browsing rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class GiphyApiTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void searchFindsGifsByNameThroughTheAppGraph() {
        // search("cat", 0) asks for the first page, and the stub server returns one match for it.
        AppComponent component = SystemServices.getService(RuntimeEnvironment.getApplication());
        PageInfo page = component.giphyService().search("cat", 0).toBlocking().single();

        assertEquals(1, page.getGifList().size());
        GifMeta meta = GifMeta.fromMetaInfo(page.getGifList().get(0));
        assertEquals("cat_wave", meta.getSlug());
        // the stand-in links media by the scheme that the page was asked for
        assertEquals("https://api.giphy.com/media/cat_wave.gif", meta.getGifUri().toString());
        // The best GIF format must carry the stub's 80x60 size.
        assertEquals(80, meta.getBestGifFormat().width);
        assertEquals(60, meta.getBestGifFormat().height);
    }

    @Test
    public void apiKeyInterceptorAddsKeyAndRating() throws Exception {
        final AtomicReference<HttpUrl> sent = new AtomicReference<>();
        // ApiKeyInterceptor is added first, so the second interceptor sees the rewritten request;
        // it records that URL and returns an empty 200 response itself.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiKeyInterceptor("key-1", "g"))
                .addInterceptor(chain -> {
                    sent.set(chain.request().url());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                })
                .build();
        client.newCall(new Request.Builder().url("http://api.giphy.com/v1/gifs/trending?offset=8").build()).execute();

        // The request's own offset survives, next to the added key and rating.
        assertEquals("8", sent.get().queryParameter("offset"));
        assertEquals("key-1", sent.get().queryParameter("api_key"));
        assertEquals("g", sent.get().queryParameter("rating"));
    }

    @Test
    public void pageInfoFromJsonRejectsBadResponses() throws Exception {
        // A JSON null, an object without meta, and a meta with status 403 must each throw
        // BadResponseException.
        for (String json : new String[]{"null", "{}", "{\"meta\":{\"status\":403,\"msg\":\"Forbidden\"}}"}) {
            try {
                PageInfo.fromJson(json);
                fail("accepted " + json);
            } catch (PageInfo.BadResponseException expected) {
            }
        }
        // The next offset is offset plus count: 8 + 4 = 12.
        PageInfo page = PageInfo.fromJson("{\"meta\":{\"status\":200},\"pagination\":{\"count\":4,\"offset\":8}}");
        assertEquals(12, page.getNextOffset());
    }
}
