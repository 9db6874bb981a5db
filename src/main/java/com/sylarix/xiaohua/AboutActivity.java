/*
 * Shows the static about screen from the about layout.
 */
package com.sylarix.xiaohua;

import android.app.Activity;
import android.os.Bundle;

/**
 * 关于我们：开发者信息
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
