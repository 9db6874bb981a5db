/*
 * Makes the banner visible and starts its rotation timer only if the window has focus.
 */
package com.ralrorix.banner.view;

import android.view.View;

class ShowBannerTask implements Runnable {
	
	final BannerNormalView banner;
	
	ShowBannerTask(BannerNormalView banner) {
		this.banner = banner;
	}

	@Override
	public void run() {
		banner.setVisibility(View.VISIBLE);
		if (banner.mHasWindowFocus) {
			banner.resumeTimer();
		}
	}
	
}
