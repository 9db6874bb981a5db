/*
 * Shows an app ad's details from the AdMessage passed as the serialized "message" extra: a layout
 * built in code with the title in larger text, the description and a button. The button hands
 * msg.url to whichever app handles ACTION_VIEW for it.
 */
package com.ralrorix.banner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 应用广告的详情：标题、描述和一个打开广告地址的按钮
 */
public class AdsAppDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is the whole message, which AdMessage being Serializable allows.
		final AdMessage msg = (AdMessage) getIntent().getSerializableExtra("message");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(msg.title);
		title.setTextSize(20);
		layout.addView(title);
		TextView description = new TextView(this);
		description.setText(msg.description);
		layout.addView(description);
		Button open = new Button(this);
		open.setText("下载");
		open.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)));
			}
		});
		layout.addView(open);
		setContentView(layout);
	}
}
