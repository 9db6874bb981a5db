/*
 * Banner that lives in its own overlay window rather than in a layout: it adds itself to the
 * WindowManager as a phone-type window, lets the user drag it, and treats a short press as a
 * click. Dragging keeps the touch point under the finger by subtracting the offset recorded on
 * ACTION_DOWN from the raw screen coordinates.
 */
package com.ralrorix.banner.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.ralrorix.banner.util.DensityUtil;

import java.lang.reflect.Field;

public class FloatingBannerView extends BannerView {

	private float downX, downY, rawX, rawY, pressRawX, pressRawY;
	private int statusBarHeight;

	private Context context;

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	public FloatingBannerView(Context context, int screenWidth, int y) {
		super(context);

		this.context = context;
		loadStatusBarHeight(context);

		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable and not touch modal, so touches outside the banner reach the windows
		// below.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		layoutParams.x = screenWidth;
		layoutParams.y = y;

		windowManager.addView(this, layoutParams);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		rawX = event.getRawX();
		// Raw Y is shifted by the status bar height to match the frame used for layoutParams.y; if
		// the height lookup failed, the shift is 0.
		rawY = event.getRawY() - statusBarHeight;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			pressRawX = rawX;
			pressRawY = rawY;
			break;
		case MotionEvent.ACTION_MOVE:
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			updatePosition();

			float movedX = Math.abs(rawX - pressRawX);
			float movedY = Math.abs(rawY - pressRawY);

			// A release counts as a click only if the finger moved less than 13 dp on both axes;
			// with a 26 px slop, 10 px right and 20 px down is a click, while 30 px right is only
			// a drag.
			int clickSlop = DensityUtil.dipToPx(context, 13);
			if (movedX < clickSlop && movedY < clickSlop) {
				handleClick();
			}

			downX = downY = 0;
			break;
		}
		// Consuming every event keeps the MOVE and UP events coming to this view.
		return true;
	}

	/**
	 * 更新位置
	 */
	private void updatePosition() {
		int x = (int) (rawX - downX);
		int y = (int) (rawY - downY);

		layoutParams.x = x;
		layoutParams.y = y;

		try {
			windowManager.updateViewLayout(this, layoutParams);
		} catch (Exception e) {
		}
	}

	/**
	 * 获取状态栏高度
	 */
	private void loadStatusBarHeight(Context context) {
		try {
			// Reads the internal status_bar_height resource id by reflection; any failure leaves
			// the height at 0.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object obj = clazz.newInstance();
			Field field = clazz.getField("status_bar_height");
			int height = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(
					height);
		} catch (Exception e) {
			statusBarHeight = 0;
		}
	}

	/**
	 * 处理点击事件
	 */
	private void handleClick() {
		onBannerClicked();
	}

	/**
	 * 设置状态
	 */
	public void setVisibilityState(int visibility) {
		// Only VISIBLE and GONE are handled, and each switches visibility and the timer together;
		// any other value changes nothing.
		switch (visibility) {
		case BannerView.VISIBLE:
			setVisibility(visibility);
			resumeTimer();
			break;
		case BannerView.GONE:
			setVisibility(visibility);
			pauseTimer();
			break;
		}
	}

	public void moveTo(int x, int y) {
		layoutParams.x = x;
		layoutParams.y = y;

		try {
			windowManager.updateViewLayout(this, layoutParams);
		} catch (Exception e) {
		}
	}

}
