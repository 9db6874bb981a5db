/*
 * Talks to the ad server whose base URL the manifest's meta-data names. Each call builds
 * RequestParams and starts a new thread, where fetch blocks on an HttpRequestTask. requestAds
 * parses the JSON answer into an AdBody and hands it to the single listener, which AdService sets;
 * downloads write image files under external storage; events are sent and their answers dropped.
 */
package com.ralrorix.banner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ralrorix.banner.network.HttpRequestTask;
import com.ralrorix.banner.network.RequestParams;
import com.ralrorix.banner.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 与广告服务器通信：取广告列表、下载广告图片、上报广告事件。每次访问都在自己的线程中进行。
 */
public class AdRequester {

	/** Name of the manifest's meta-data that holds the ad server's base URL, e.g. "http://127.0.0.1:8765/". */
	public static final String SERVER_URL = "com.ralrorix.SERVER_URL";
	/**
	 * In seconds, per NetworkTask's getTimeout, and used for both connecting and reading.
	 */
	private static final float TIMEOUT = 10;

	private final Context mCtx;
	private final String serverUrl;
	private BannerListener listener;

	public AdRequester(Context context) {
		// The application context, so a requester made from an activity keeps no activity alive.
		mCtx = context.getApplicationContext();
		// Read only once, so a changed meta-data value reaches only a new AdRequester;
		// AdServerStub resets AdService for that reason.
		serverUrl = readServerUrl(mCtx);
	}

	private static String readServerUrl(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(SERVER_URL);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log("no ad server set: " + e);
			return null;
		}
	}

	public void setListener(BannerListener listener) {
		this.listener = listener;
	}

	/**
	 * Asks the server for its ads and hands the answer to the listener from the request's thread.
	 * The position and keywords are sent only when given.
	 */
	public void requestAds(String position, String keywords) {
		final RequestParams params = new RequestParams(serverUrl + "ads.json", 0);
		params.addParam("session", AdService.getInstance(mCtx).getSession());
		if (position != null) {
			params.addParam("position", position);
		}
		if (keywords != null) {
			params.addParam("keywords", keywords);
		}
		// A new thread for every call, and the listener is called on it rather than on the main
		// thread.
		new Thread() {
			public void run() {
				try {
					byte[] answer = fetch(params);
					// answer is null on any code other than 200 or on a failed read; with no
					// listener set, the answer is dropped.
					if (answer != null && listener != null) {
						listener.onAdBodyList(parse(new String(answer, "UTF-8")));
					}
				} catch (Exception e) {
					Logger.log("ads not read: " + e);
				}
			}
		}.start();
	}

	/** Saves the ad's full image as <external storage>/download/kbanner/<id>/banner.png. */
	public void downloadImage(AdMessage msg) {
		download(msg.imageUrl, msg.id, "banner.png");
	}

	/** Saves the ad's icon as <external storage>/download/kbanner/<id>/icon.png. */
	public void downloadIcon(AdMessage msg) {
		download(msg.iconUrl, msg.id, "icon.png");
	}

	/** Reports an event of the session, for the ad msg where it is not null: 0 played out, 1 clicked, 8 web ad opened. */
	public void sendAdEvent(Context context, String session, AdMessage msg, int event) {
		final RequestParams params = new RequestParams(serverUrl + "event", 0);
		params.addParam("session", session);
		// With msg null, only session and event go out, e.g. "...event?session=s&event=8".
		if (msg != null) {
			params.addParam("id", String.valueOf(msg.id));
		}
		params.addParam("event", String.valueOf(event));
		new Thread() {
			public void run() {
				fetch(params);
			}
		}.start();
	}

	private void download(final String url, final int id, final String name) {
		// parse turns a missing URL into "", so an ad without that image downloads nothing.
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread() {
			public void run() {
				byte[] image = fetch(new RequestParams(url, 0));
				if (image == null) {
					return;
				}
				// One directory per ad id, so two ads' files with the same name never clash.
				File dir = new File(Environment.getExternalStorageDirectory(), "download/kbanner/" + id);
				try {
					// The result of mkdirs is not checked; a missing directory shows up as the
					// IOException from createTempFile.
					dir.mkdirs();
					// Written aside and then renamed, so the banner never reads half a file.
					File part = File.createTempFile(name, null, dir);
					FileOutputStream out = new FileOutputStream(part);
					out.write(image);
					out.close();
					part.renameTo(new File(dir, name));
				} catch (IOException e) {
					Logger.log("image not saved: " + e);
				}
			}
		}.start();
	}

	/** The answer's body, or null where the server did not answer with 2xx. */
	private byte[] fetch(RequestParams params) {
		// execute is called on the worker thread, and its result is read right after it returns.
		HttpRequestTask task = new HttpRequestTask(mCtx, params);
		task.setTimeout(TIMEOUT);
		task.execute();
		// Every other code, including the negative codes the task sets on failure, yields null.
		if (task.getResultCode() != 200) {
			return null;
		}
		try {
			InputStream in = task.getContent();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			Logger.log("answer not read: " + e);
			return null;
		}
	}

	/** {"ads":[{"id":1,"type":0,"title":…,"imageUrl":…,"remainingTime":5},…]}; URLs may be relative to the server. */
	private AdBody parse(String json) throws Exception {
		// getInt throws when id or type is missing, which drops the whole answer through the catch
		// in requestAds; optString and optInt give "" and 0 instead.
		AdBody body = new AdBody();
		JSONArray ads = new JSONObject(json).getJSONArray("ads");
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			AdMessage msg = new AdMessage();
			msg.id = ad.getInt("id");
			msg.type = ad.getInt("type");
			msg.title = ad.optString("title");
			msg.description = ad.optString("description");
			msg.url = resolve(ad.optString("url"));
			msg.imageUrl = resolve(ad.optString("imageUrl"));
			msg.iconUrl = resolve(ad.optString("iconUrl"));
			msg.duration = ad.optInt("duration");
			msg.remainingTime = ad.optInt("remainingTime");
			body.messages.add(msg);
		}
		return body;
	}

	private String resolve(String url) throws Exception {
		return url.length() == 0 ? url : new URL(new URL(serverUrl), url).toString();
	}
}
