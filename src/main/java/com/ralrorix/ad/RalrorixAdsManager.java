/*
 * Gives the app one object for the floating sprite ads: showRalrorixSprite builds a
 * FloatingBannerView for each activity and registers one shared listener with AdService,
 * receivePushMessage starts a fetch, and recycle takes a sprite down. Fetched ads arrive on the
 * request's thread, so the listener posts to the main looper before it makes every sprite visible.
 * The sprites map holds each activity until recycle is called for it, so every shown activity
 * needs a matching recycle.
 */
package com.ralrorix.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.ralrorix.banner.AdBody;
import com.ralrorix.banner.AdRepository;
import com.ralrorix.banner.AdService;
import com.ralrorix.banner.BannerListener;
import com.ralrorix.banner.view.FloatingBannerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用调用广告SDK的入口：取广告、显示和释放浮动的精灵广告
 */
public class RalrorixAdsManager {

	private static RalrorixAdsManager instance;

	/**
	 * Bound to the main looper, so work posted from the request thread runs where views may be
	 * touched.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** 每个界面的精灵广告，只在主线程中读写 */
	private final Map<Activity, FloatingBannerView> sprites = new HashMap<Activity, FloatingBannerView>();

	/** Shows every sprite on the main thread once the ad service hands on ads. */
	private final BannerListener spriteListener = new BannerListener() {
		public void onAdBodyList(AdBody body) {
			mHandler.post(new Runnable() {
				public void run() {
					// Every registered sprite is shown, since the one listener serves all of them.
					for (FloatingBannerView sprite : sprites.values()) {
						sprite.setVisibilityState(View.VISIBLE);
					}
				}
			});
		}
	};

	/**
	 * Synchronized so that two first calls on different threads still make only one instance.
	 */
	public static synchronized RalrorixAdsManager getInstance() {
		if (instance == null) {
			instance = new RalrorixAdsManager();
		}
		return instance;
	}

	/** With push set, the ad service fetches the ads from the server. */
	public void receivePushMessage(Context context, boolean push) {
		if (push) {
			AdService.getInstance(context).refresh();
		}
	}

	/** A floating banner at the screen's right edge and height y, shown once there are ads. */
	public void showRalrorixSprite(Activity activity, int y) {
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		FloatingBannerView sprite = new FloatingBannerView(activity, screenWidth, y);
		// A second call for the same activity replaces the entry, and recycle then finds only the
		// newest sprite.
		sprites.put(activity, sprite);
		// addListener skips a listener it already holds, so the shared listener is registered once
		// however many sprites exist.
		AdService.getInstance(activity).addListener(spriteListener);
		// Ads fetched before this call will not reach the listener again, so the sprite is shown
		// at once when the repository already holds some.
		if (AdRepository.getInstance().size() > 0) {
			sprite.setVisibilityState(View.VISIBLE);
		}
	}

	/** Stops the activity's sprite and removes its window. */
	public void recycle(Activity activity) {
		// Null for an activity never shown or already recycled, so a second call does nothing.
		FloatingBannerView sprite = sprites.remove(activity);
		if (sprite != null) {
			sprite.pauseTimer();
			((WindowManager) activity.getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE)).removeView(sprite);
		}
	}
}
