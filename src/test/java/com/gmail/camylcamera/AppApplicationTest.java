/*
 * Robolectric tests for the application. The first downloads a page from a local HttpServer and
 * checks the bytes stored in the cache. The second checks that TaskScheduler keeps its background
 * handler while a screen holds the application, and gets a new one 15 seconds after the last
 * release. A new handler instance is how the test sees that the scheduler was released.
 */
package com.gmail.camylcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Handler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tq.app.libs.utils.TaskScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    /**
     * Serves one page with the query it was asked with.
     */
    static class PageHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // Echoes the request query into the page, so the test can check what downloadPage
            // sent.
            byte[] page = ("<html>" + exchange.getRequestURI().getQuery() + "</html>").getBytes();
            // The body length is known before writing, so it is sent as a fixed content length.
            exchange.sendResponseHeaders(200, page.length);
            OutputStream body = exchange.getResponseBody();
            body.write(page);
            // Closing the body completes the exchange.
            body.close();
        }
    }

    @Test
    public void downloadPageStoresThePageInTheCacheUnderTheGivenName() throws IOException {
        // Port 0 lets the system choose a free port, which getAddress reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new PageHandler());
        server.start();
        try {
            AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
            // The expected body shows that downloadPage sends an aid query carrying its third
            // argument.
            app.downloadPage("http://127.0.0.1:" + server.getAddress().getPort() + "/home_en.html",
                    ".cached_en.html", "id1");
            // The page is stored in the cache directory under the second argument.
            File cached = new File(app.getCacheDir(), ".cached_en.html");
            assertEquals("<html>aid=id1</html>", new String(Files.readAllBytes(cached.toPath())));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void schedulerIsReleasedFifteenSecondsAfterTheLastScreenCloses() {
        Handler background = TaskScheduler.getBackgroundHandler();
        AppApplication.acquire();
        AppApplication.release();
        // Acquiring again before the delay cancels the pending release, so the same handler
        // survives even 20 seconds later.
        AppApplication.acquire(); // a screen opens again in time
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertSame(background, TaskScheduler.getBackgroundHandler());

        AppApplication.release();
        // After 14 seconds the handler is unchanged. One more second reaches 15, and a new handler
        // appears.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertSame(background, TaskScheduler.getBackgroundHandler());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotSame(background, TaskScheduler.getBackgroundHandler());
    }
}
