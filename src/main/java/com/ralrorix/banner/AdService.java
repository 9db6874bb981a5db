/*
 * Ties fetching to delivery for the whole process. The requester's callback first stores new ads
 * in AdRepository and only then calls each registered listener, so a listener always finds the ads
 * in the repository. Callbacks run on the request thread. The random session is made once per
 * instance and goes with every list request and event.
 */
package com.ralrorix.banner;

import android.content.Context;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程中唯一的广告服务：取广告、把广告交给各个监听者、上报事件
 */
public class AdService {

	private static AdService instance;

	private final Context mCtx;
	private final String session = UUID.randomUUID().toString();
	/**
	 * CopyOnWrite so that the main thread can add listeners while a request thread iterates them.
	 */
	private final List<BannerListener> listeners = new CopyOnWriteArrayList<BannerListener>();
	private final AdRequester requester;

	private AdService(Context context) {
		mCtx = context;
		requester = new AdRequester(context);
		requester.setListener(new BannerListener() {
			public void onAdBodyList(AdBody body) {
				// Stored first, so listeners that read AdRepository see the new ads.
				addAdBody(body);
				for (BannerListener listener : listeners) {
					listener.onAdBodyList(body);
				}
			}
		});
	}

	/**
	 * Only the first call's context is used; later calls ignore theirs.
	 */
	public static synchronized AdService getInstance(Context context) {
		if (instance == null) {
			instance = new AdService(context.getApplicationContext());
		}
		return instance;
	}

	/** Made once in the process and sent with every request. */
	public String getSession() {
		return session;
	}

	public void addListener(BannerListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Fetches the ads in the background; the listeners get them once they are in AdRepository. */
	public void refresh() {
		requester.requestAds(null, null);
	}

	/** Adds the ads that AdRepository does not hold yet, by id. */
	public synchronized void addAdBody(AdBody body) {
		for (AdMessage msg : body.messages) {
			boolean held = false;
			for (AdMessage old : AdRepository.getInstance().getAll()) {
				held |= old.id == msg.id;
			}
			if (!held) {
				AdRepository.getInstance().add(msg);
			}
		}
	}

	public void reportEvent(int event) {
		// msg is null, so the event carries no ad id.
		requester.sendAdEvent(mCtx, session, null, event);
	}
}
