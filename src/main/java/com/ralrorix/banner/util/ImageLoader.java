/*
 * Turns a saved image file into a Bitmap, or into a Drawable built with the context's resources so
 * that it scales for the display.
 */
package com.ralrorix.banner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 从本地文件读取广告图片
 */
public class ImageLoader {

	public static Bitmap loadBitmap(Context context, String path) {
		// decodeFile returns null when the file is missing or cannot be decoded, for instance
		// while its download is still pending.
		return BitmapFactory.decodeFile(path);
	}

	public static Drawable loadDrawable(Context context, String path) {
		return toDrawable(context, loadBitmap(context, path));
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
