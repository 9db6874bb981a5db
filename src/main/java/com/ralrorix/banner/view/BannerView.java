/*
 * Shows ad messages from AdRepository in rotation, either as a full banner image or as an icon
 * with a title and description, and handles clicks and play counting. A Timer fires
 * BannerTimerTask every second; RotateBannerTask then sets mCurrentMsg and calls showBannerImage
 * or showLayout, which read cached files and ask AdRequester to download missing ones. Play
 * counters change only while the window has focus, and saveAdState writes them to preferences
 * after each rotation. Subclasses decide when the timer runs.
 */
package com.ralrorix.banner.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrorix.banner.AdBody;
import com.ralrorix.banner.AdMessage;
import com.ralrorix.banner.AdRepository;
import com.ralrorix.banner.AdRequester;
import com.ralrorix.banner.AdService;
import com.ralrorix.banner.AdsAppDetailActivity;
import com.ralrorix.banner.AdsWapDetailActivity;
import com.ralrorix.banner.BannerListener;
import com.ralrorix.banner.util.ImageLoader;
import com.ralrorix.banner.util.Logger;

import java.io.File;
import java.util.Timer;

public class BannerView extends LinearLayout implements BannerListener {

	Handler mHandler = new Handler();
	private boolean windowFocus = true;
	/**
	 * Index in AdRepository of the message last shown; RotateBannerTask advances it before use, so
	 * with several messages the first one shown is index 1.
	 */
	int currentMsgIndex = 0;
	int mDuration = 10;
	AdMessage mCurrentMsg = null;

	private ImageView bannerImage;
	private IconView mIconView;

	AdRequester request;
	Context mCtx;
	private Timer timer;
	private BannerTimerTask task;

	public BannerView(Context context) {
		super(context);
		this.mCtx = context;
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		bannerImage = new ImageView(context);
		this.addView(bannerImage, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		bannerImage.setVisibility(View.GONE);
		mIconView = new IconView(context);
		LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(mIconView, lp1);
		mIconView.setVisibility(View.GONE);
		request = new AdRequester(context);
		request.setListener(this);
		// Everything starts hidden; showBannerImage and showLayout switch between the image view
		// and the icon view.
		this.setVisibility(View.GONE);
	}

	final void saveAdState() {
		// Stores one "id,0,playedTime" record per message, joined by ";": ids 5 and 7 with 3 and 0
		// plays give "5,0,3;7,0,0". An empty repository writes nothing and keeps the old value.
		SharedPreferences sp = mCtx.getSharedPreferences("adstate",
				Context.MODE_PRIVATE);
		StringBuffer sb = null;
		for (int i = 0; i < AdRepository.getInstance().size(); i++) {
			if (sb == null) {
				sb = new StringBuffer();
			} else {
				sb.append(";");
			}
			sb.append(AdRepository.getInstance().get(i).id);
			sb.append(",");
			sb.append(0);
			sb.append(",");
			sb.append(AdRepository.getInstance().get(i).playedTime);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("advertState", sb.toString());
			edit.commit();
		}
		if (sb != null)
			Logger.log("STATE-----" + sb.toString());
	}

	final void showBannerImage() {
		boolean bExists = false;
		final String banner = Environment.getExternalStorageDirectory()
				+ "/download/kbanner/"
				+ mCurrentMsg.id + "/banner.png";
		// 先通过缓存目录查找
		File f = new File(banner);
		bExists = f.exists();

		// Without a cached image, nothing is shown and no play is counted on this tick; a download
		// is requested instead.
		if (!bExists)
			request.downloadImage(mCurrentMsg);
		else {
			if (windowFocus) {
				mCurrentMsg.playedTime += 1;
				mCurrentMsg.remainingTime -= 1;
				Bitmap bitmap = ImageLoader.loadBitmap(mCtx, banner);
				bannerImage.setImageBitmap(bitmap);
				mIconView.setVisibility(View.GONE);
				bannerImage.setVisibility(View.VISIBLE);
			}
		}
	}

	final void showLayout() {
		boolean bExists = false;
		Drawable d;
		final String icon = Environment.getExternalStorageDirectory()
				+ "/download/kbanner/"
				+ mCurrentMsg.id + "/icon.png";

		// 先通过缓存目录查找
		File f = new File(icon);
		bExists = f.exists();

		// Unlike the image path, a missing icon still gets shown: the system default app icon
		// stands in while the real one downloads, and the play is counted.
		if (!bExists) {
			request.downloadIcon(mCurrentMsg);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					android.R.drawable.sym_def_app_icon);
			d = ImageLoader.toDrawable(mCtx, bitmap);
		} else {
			d = ImageLoader.loadDrawable(mCtx, icon);
		}

		if (windowFocus) {
			mCurrentMsg.playedTime += 1;
			mCurrentMsg.remainingTime -= 1;
			mIconView.setIcon(d);
			mIconView.setDescription(mCurrentMsg.description);
			mIconView.setTitle(mCurrentMsg.title);
			bannerImage.setVisibility(View.GONE);
			mIconView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onAdBodyList(AdBody body) {
		AdService.getInstance(mCtx).addAdBody(body);
	}

	protected void onBannerClicked() {
		// With no stored messages, a click does nothing.
		if (AdRepository.getInstance().size() != 0) {
			final Intent intent = new Intent();
			boolean bMSG = false;
			if (mCurrentMsg != null) {
				// Removes the first stored message whose id matches the one on screen, then
				// reports click event 1 and refreshes the service.
				for (AdMessage msg : AdRepository.getInstance().getAll()) {
					if (msg.id == mCurrentMsg.id) {
						AdRepository.getInstance().remove(msg);
						break;
					}
				}
				request.sendAdEvent(mCtx, AdService.getInstance(mCtx)
						.getSession(), mCurrentMsg, 1);
				AdService.getInstance(mCtx).refresh();
				bMSG = true;
			}
			if (bMSG) {
				// Type 0 opens the app detail screen with the whole message; type 1 reports event
				// 8 and opens the web detail screen with its url; other types only get the event
				// and the refresh. NEW_TASK is needed because mCtx need not be an Activity.
				switch (mCurrentMsg.type) {
				case 0:
					intent.setClass(mCtx, AdsAppDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("message", mCurrentMsg);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mCtx.startActivity(intent);
					break;
				case 1:
					AdService.getInstance(mCtx).reportEvent(8);
					intent.putExtra("ads_url", mCurrentMsg.url);
					intent.setClass(mCtx, AdsWapDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mCtx.startActivity(intent);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Only records focus; the show methods use it to skip counting and display updates while
		// unfocused.
		windowFocus = hasWindowFocus;
	}

	/** 暂停定时器 */
	public void pauseTimer() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot be scheduled again, so it is dropped and resumeTimer builds
			// a new one.
			timer = null;
			task = null;
		}
	}
	
	public void requestBanner() {
		// Results come back through onAdBodyList, because this view is the requester's listener.
		request.requestAds(null, null);
	}
	
	/** 启动定时器 */
	public void resumeTimer() {
		// Calling this again while the timer runs has no effect; the first tick runs at once, then
		// one every 1000 ms.
		if (timer == null) {
			timer = new Timer();
			task = new BannerTimerTask(this);
			timer.schedule(task, 0, 1000);
		}
	}
}
