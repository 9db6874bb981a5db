/*
 * Runs on the banner's Timer thread and only posts a RotateBannerTask to the banner's handler, so
 * the rotation itself runs on the handler's thread rather than the timer's.
 */
package com.ralrorix.banner.view;

import java.util.TimerTask;

/**
 * 轮播定时器的一拍：把轮播交给横幅所在线程的 Handler
 */
class BannerTimerTask extends TimerTask {

	final BannerView bannerView;

	BannerTimerTask(BannerView bannerView) {
		this.bannerView = bannerView;
	}

	@Override
	public void run() {
		bannerView.mHandler.post(new RotateBannerTask(this));
	}
}
