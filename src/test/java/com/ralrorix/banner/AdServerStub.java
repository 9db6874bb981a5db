/*
 * Serves files from stubs/adserver through a JDK HttpServer on a free local port, and logs every
 * request URI for the tests to count. The constructor then writes the server's URL into the app's
 * meta-data through Robolectric's package manager shadow and nulls the singletons, so the next
 * AdService.getInstance builds an AdRequester that reads the new URL and makes a new session. It
 * also empties AdRepository and deletes the saved images. Construct it before any SDK call in a
 * test, and call close afterwards.
 */
package com.ralrorix.banner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.ralrorix.ad.RalrorixAdsManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * Test helper: serves stubs/adserver on 127.0.0.1 as the README's stand-in does, logs each
 * request, points the app's ad server setting at it, and starts the SDK's singletons and saved
 * images anew;
 * closing it leaves no ads behind.
 */
public class AdServerStub {

	public final HttpServer server;
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public AdServerStub() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Logged before answering, so a request counts even when its path is not found.
			requests.add(exchange.getRequestURI().toString());
			File file = new File("stubs/adserver", exchange.getRequestURI().getPath());
			// A path with no file gets a 404 and an empty body.
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			// Length -1 means no body at all, whereas 0 would start a chunked one.
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString(AdRequester.SERVER_URL, url());
		for (Class<?> singleton : new Class<?>[] { AdService.class, RalrorixAdsManager.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			// These are static fields, hence the null target.
			instance.set(null, null);
		}
		AdRepository.getInstance().getAll().clear();
		File images = new File(Environment.getExternalStorageDirectory(), "download/kbanner");
		if (images.exists()) {
			try (Stream<Path> saved = Files.walk(images.toPath())) {
				// Reverse order puts each file before its directory, so every directory is already
				// empty when it is deleted.
				saved.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
	}

	public String url() {
		// Ends in "/", so the SDK's relative paths such as ads.json append directly.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void close() {
		server.stop(0);
		// The singletons are left as they are; the next constructor resets them.
		AdRepository.getInstance().getAll().clear();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Checks the condition first, then idles the main looper so that work posted from
		// background threads runs, and waits 20 ms between tries.
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
