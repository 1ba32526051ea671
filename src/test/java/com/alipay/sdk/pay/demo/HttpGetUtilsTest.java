/*
 * Checks HttpGetUtils.doGet against a local HTTP server: a 200 response yields its lines joined
 * without newlines, while a 404 or an unparsable URL yields null.
 */
package com.alipay.sdk.pay.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpGetUtilsTest {

    @Test
    public void doGetReturnsJoinedBodyOf200AndNullOtherwise() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "first\nsecond\n".getBytes(StandardCharsets.UTF_8);
            // Only /ok answers 200; every other path gets the same body with 404, so a null result
            // there shows doGet checks the status and does not just read the body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("firstsecond", new HttpGetUtils(base + "/ok").doGet());
            assertNull(new HttpGetUtils(base + "/missing").doGet());
            assertNull(new HttpGetUtils("no url").doGet());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
