/*
 * Checks HttpRequestTask against a JDK HttpServer on a free local port that echoes each request as
 * its body, so the tests can see the method, the URI, the X-Ad header and the body that went out.
 * The tests pin these result codes: 200 on any success, including 204; -2 on an HTTP error such as
 * 404, with the headers still read; -3 on a timeout, a refused connection or an abort; and -4 when
 * Robolectric reports no active network. Every task runs with a half-second timeout, so the
 * one-second /slow answer always times out.
 */
package com.ralrorix.banner.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

/** HttpRequestTask's requests and result codes against a JDK server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private String url;
	/**
	 * Counted down once /slow's request reaches the server, so the abort test aborts a request
	 * that is already in flight.
	 */
	private final CountDownLatch slowArrived = new CountDownLatch(1);

	/** Answers 200 with "method uri header body", 204 on /empty, 404 on /missing, 200 after 1 s on /slow. */
	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; url is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getRequestHeaders().getFirst("X-Ad") + " "
					+ new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").tokens().findFirst().orElse("");
			if (path.equals("/slow")) {
				slowArrived.countDown();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
			exchange.getResponseHeaders().add("Etag", "stub");
			int code = path.equals("/empty") ? 204 : path.equals("/missing") ? 404 : 200;
			byte[] body = answer.getBytes("UTF-8");
			// Length -1 sends no body, as a 204 must carry none.
			exchange.sendResponseHeaders(code, code == 204 ? -1 : body.length);
			if (code != 204) {
				OutputStream out = exchange.getResponseBody();
				out.write(body);
			}
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
		// Cleared so that the proxy one test sets does not carry into the next.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private HttpRequestTask run(RequestParams params) {
		HttpRequestTask task = new HttpRequestTask(app, params);
		// Half a second, below the one second that /slow waits.
		task.setTimeout(0.5f);
		task.execute();
		return task;
	}

	private static String content(NetworkTask task) {
		// Reads the whole content as one token; an empty stream would throw here.
		return new Scanner(task.getContent(), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void getSendsTheParamsAndHeaders() {
		RequestParams params = new RequestParams(url + "/ads.json", 0);
		params.addParam("session", "a b");
		params.addParam("n", "1");
		params.getHeaders().put("X-Ad", "yes");
		HttpRequestTask task = run(params);

		assertEquals(200, task.getResultCode());
		// The params are appended to the URL in the order they were added, with the space encoded
		// as %20; the trailing space comes from the empty GET body.
		assertEquals("GET /ads.json?session=a%20b&n=1 yes ", content(task));
		// Response headers are kept as well.
		assertEquals("stub", task.getHeaders().get("Etag"));
		assertNull(task.getException());
	}

	@Test
	public void abortShutsTheRunningRequest() {
		// Method 1 is POST. The other thread waits until the server holds the request, then aborts
		// while execute is still blocked.
		HttpRequestTask task = new HttpRequestTask(app, new RequestParams(url + "/slow", 1));
		new Thread(() -> {
			try {
				slowArrived.await();
			} catch (InterruptedException e) {
				return;
			}
			task.abort();
		}).start();
		task.execute();
		// An aborted request ends with -3 and no content.
		assertEquals(-3, task.getResultCode());
		assertNull(task.getContent());
	}

	@Test
	public void postSendsTheBody() {
		RequestParams params = new RequestParams(url + "/event", 1);
		params.addParam("event", "1");
		HttpRequestTask task = run(params);
		assertEquals(200, task.getResultCode());
		// With POST the params travel in the body, not the URL, and no X-Ad header was set, so it
		// reads null.
		assertEquals("POST /event null event=1", content(task));
	}

	@Test
	public void resultCodes() {
		// A 204 answer counts as success and reports 200.
		assertEquals(200, run(new RequestParams(url + "/empty", 0)).getResultCode());
		HttpRequestTask missing = run(new RequestParams(url + "/missing", 0));
		// A 404 maps to -2, while the response headers are still read.
		assertEquals(-2, missing.getResultCode());
		assertEquals("stub", missing.getHeaders().get("Etag"));

		HttpRequestTask slow = run(new RequestParams(url + "/slow", 0));
		// A timeout also gives -3, and the exception is kept.
		assertEquals(-3, slow.getResultCode());
		assertNotNull(slow.getException());
		server.stop(0);
		// With the server stopped the connection is refused, again giving -3.
		assertEquals(-3, run(new RequestParams(url + "/", 0)).getResultCode());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the task gives -4; since the server is already stopped, -4 rather
		// than -3 shows that the network check comes first.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(-4, run(new RequestParams(url + "/", 0)).getResultCode());
	}

	@Test
	public void systemProxyCarriesTheRequest() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// The .invalid host cannot resolve, so a 200 shows the request went through the proxy; a
		// proxied request line carries the full URL, which the echo returns.
		HttpRequestTask task = run(new RequestParams("http://ads.invalid/list", 0));
		assertEquals(200, task.getResultCode());
		assertEquals("GET http://ads.invalid/list null ", content(task));
	}
}
