/*
 * Moves the banner to the next stored message on each timer tick, or hides it and stops the timer
 * when the repository is empty.
 */
package com.ralrorix.banner.view;

import android.view.View;

import com.ralrorix.banner.AdRepository;
import com.ralrorix.banner.AdService;
import com.ralrorix.banner.util.Logger;

class RotateBannerTask implements Runnable {

	final BannerTimerTask task;

	RotateBannerTask(BannerTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (AdRepository.getInstance().size() == 0) {
			task.bannerView.pauseTimer();
			task.bannerView.setVisibility(View.GONE);
		} else {
			task.bannerView.currentMsgIndex += 1;
			// Wraps around: with 3 messages, index 2 becomes 3 and is reset to 0.
			if (task.bannerView.currentMsgIndex >= AdRepository.getInstance()
					.size()) {
				task.bannerView.currentMsgIndex = 0;
			}
			task.bannerView.mCurrentMsg = AdRepository.getInstance().get(task.bannerView.currentMsgIndex);
			task.bannerView.mDuration = task.bannerView.mCurrentMsg.duration;
			// A non-empty imageUrl selects the full image; otherwise the icon layout is used.
			if (task.bannerView.mCurrentMsg.imageUrl != null && !"".equals(task.bannerView.mCurrentMsg.imageUrl)) {
				task.bannerView.showBannerImage();
			} else {
				task.bannerView.showLayout();
			}
			Logger.log("playTime--->"+task.bannerView.mCurrentMsg.id +"  "+ task.bannerView.mCurrentMsg.remainingTime);
			Logger.log("hasPlayTime--->"+task.bannerView.mCurrentMsg.id+"  " + task.bannerView.mCurrentMsg.playedTime);
			task.bannerView.saveAdState();
			// Once remainingTime reaches exactly 0, the message is removed and event 0 is
			// reported; it stays as mCurrentMsg until the next tick.
			if (task.bannerView.mCurrentMsg.remainingTime == 0) {
				
				Logger.log("_______");
				Logger.log("request---->"+task.bannerView.request);
				AdRepository.getInstance().remove(task.bannerView.mCurrentMsg);
				task.bannerView.request.sendAdEvent(task.bannerView.mCtx, AdService.getInstance(task.bannerView.mCtx).getSession(), task.bannerView.mCurrentMsg, 0);
			}
		}
	}
	
}
