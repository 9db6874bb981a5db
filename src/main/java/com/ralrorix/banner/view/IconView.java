/*
 * Lays out an icon ad in code: an ImageView on the left and, beside it, a vertical column with the
 * title above the description; the three setters fill these views.
 */
package com.ralrorix.banner.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图标广告：左边图标，右边标题和描述
 */
public class IconView extends LinearLayout {

	private ImageView icon;
	private TextView title;
	private TextView description;

	public IconView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		icon = new ImageView(context);
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		title = new TextView(context);
		texts.addView(title);
		description = new TextView(context);
		texts.addView(description);
		addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setIcon(Drawable d) {
		icon.setImageDrawable(d);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setDescription(String text) {
		description.setText(text);
	}
}
