/*
 * Banner that shows itself as soon as ad data arrives: it registers with AdService for ad bodies,
 * posts ShowBannerTask to its own handler, and ties the rotation timer to window focus.
 */
package com.ralrorix.banner.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ralrorix.banner.AdBody;
import com.ralrorix.banner.AdService;
import com.ralrorix.banner.util.Logger;

public class BannerNormalView extends BannerView implements View.OnClickListener {

	private Context mCtx;
	Handler mHandler = new Handler();
	/**
	 * Read by ShowBannerTask to decide whether to start the timer.
	 */
	Boolean mHasWindowFocus = true;

	public BannerNormalView(Context context) {
		super(context);
		this.mCtx = context;
		setOnClickListener(this);
		AdService.getInstance(context).addListener(this);
		setVisibility(View.VISIBLE);
	}

	public BannerNormalView(Context context, AttributeSet attrs) {
		this(context);
	}

	@Override
	public void onAdBodyList(AdBody body) {
		super.onAdBodyList(body);
		mHandler.post(new ShowBannerTask(this));
	}
	
	@Override
	public void onClick(View v) {
		Logger.log("normal banner be clicked ----------- !");
		onBannerClicked();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Pausing on focus loss stops rotation while unfocused; super still records the flag that
		// gates play counting.
		mHasWindowFocus = hasWindowFocus;
		if (hasWindowFocus == false) {
			pauseTimer();
		} else {
			resumeTimer();
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

}
