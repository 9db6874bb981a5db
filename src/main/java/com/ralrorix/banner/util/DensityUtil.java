/*
 * Converts dp to whole pixels using the display density.
 */
package com.ralrorix.banner.util;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensityUtil {

	/** dp times the display density, rounded: 13 dp at density 2 is 26 px. */
	public static int dipToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
