/*
 * Shows one joke entry, with a title and body passed in through the launching Intent, and lets the
 * user step to the previous or next entry from the parallel title and content lists in the same
 * Intent. Each displayed title is recorded with value 1 in the "cacheData" preferences. Font size
 * index and light/dark mode live in fields and are saved to the "set" preferences.
 * LoadViewFromCache applies them at start, and the two selection dialogs apply them again live.
 * The bottom bar and the options menu both reach the same font, mode, share and about actions.
 */
package com.sylarix.xiaohua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrorix.ad.RalrorixAdsManager;

import java.util.List;

public class DetailActivity extends Activity {

	private String ibiaoti;      //接收到的数据
	private String ineirong;
	private Integer iposition;
	private int iweizhi;
	private List<?> listdata;
	/**
	 * Comma-separated category names; onCreate splits them and picks the one whose index equals
	 * the "iposition" extra for the window title.
	 */
	private String cname = "暴笑男女,名著暴笑,搞笑歌词,恶心笑话,恐怖笑话,夫妻笑话（一）,夫妻笑话（二）,家庭笑话,校园笑话（一）,校园笑话（二）,儿童笑话（一）,儿童笑话（二）" +
			" ,古代笑话,爱情笑话（一）,爱情笑话（二）,医疗笑话（一）,医疗笑话（二）,文艺笑话,电脑笑话（一）,电脑笑话（二）," +
			"经营笑话,体育笑话（一）,体育笑话（二）,司法笑话,交通笑话（一）,交通笑话（二）,原创笑话,动物笑话,名人笑话（一）,名人笑话（二）," +
			"交往笑话,愚人笑话（一）,愚人笑话（二）,幽默笑话,综合笑话,英语笑话,宗教笑话（一）,宗教笑话（二）,民间笑话,哈哈趣闻,顺口溜,求爱秘籍,恋爱必读,军事笑话,生活笑话（一）,生活笑话（二）,政治笑话,餐饮笑话,醉酒笑话";

	private List<?> list1;
	private List<?> list2;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private LinearLayout rl_set1;
	private LinearLayout rl_set2;
	private LinearLayout rl_set3;
	private LinearLayout rl_set4;
	private SharedPreferences sp;
	private SharedPreferences sp1;
	private static final int MENU_SET_FONT = Menu.FIRST;
	private static final int MENU_SET_MODE = Menu.FIRST + 1;
	private static final int MENU_SHARE = Menu.FIRST + 2;
	private static final int MENU_ABOUT = Menu.FIRST + 3;
	/**
	 * Index into the font choice array; every text size is computed as 12 + index * 4, but
	 * onCreate overwrites this start value from preferences before any view uses it.
	 */
	private int mOptDisplayFont = 3;
	/**
	 * 0 selects white backgrounds with black body and blue title text; any other value selects
	 * black backgrounds with white text.
	 */
	private int mOptDisplayMode = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		TableLayout tableLayout = (TableLayout)findViewById(R.id.rl_daohang);  
	    tableLayout.setStretchAllColumns(true);  // 这个是设置table自动适应列宽 

		// 获取传递数据并进行绑定
		Intent intent = this.getIntent();
		ineirong = intent.getStringExtra("ineirong");
		ibiaoti = intent.getStringExtra("ibiaoti");
		// Position of the category in cname; a missing extra falls back to 0, the first category.
		iposition = intent.getIntExtra("iposition", 0);		// 设置缺少赋值默认0
		// Index of the shown entry inside the title and content lists; the previous and next
		// buttons move it by one.
		iweizhi = intent.getIntExtra("iweizhi", 0);		// 设置缺少赋值默认0
		// Element 0 is read as the title list and element 1 as the content list, matched by
		// position.
		listdata = intent.getStringArrayListExtra("iduixiang");
		String[] cnames = cname.split(",");
		for(int i=0; i<cnames.length; i++){
			// Only an index inside the array changes the title; for example iposition 0 gives app
			// name + " - " + the first name, while an out-of-range value leaves the default title.
			if(i == iposition){
				this.setTitle(getString(R.string.app_name) + " - " + cnames[i]);
			}
		}
		
		sp1 = DetailActivity.this.getSharedPreferences("cacheData", Context.MODE_PRIVATE);
		// Stores the current title as a key with value 1, the same record the paging buttons write
		// for each entry they show.
		sp1.edit().putInt(ibiaoti, 1).commit();
		sp = DetailActivity.this.getSharedPreferences("set", Context.MODE_PRIVATE);
		// Defaults of 2 and 0 mean a first run gets size 12 + 2 * 4 = 20 on the light theme.
		Integer setfont = sp.getInt("setfont", 2);
		Integer setmode = sp.getInt("setmode", 0);
		if(!"".equals(setfont)){
			mOptDisplayFont = setfont;
			mOptDisplayMode = setmode;
		}
		// 读取缓存中存在的数据
		LoadViewFromCache();

		// 翻页按钮
		tv1 = (TextView) findViewById(R.id.rl_daohang_left);
		tv1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 翻页读出数据并缓存
				list1 = (List<?>) listdata.get(0);
				list2 = (List<?>) listdata.get(1);
				tv1.setGravity(Gravity.LEFT);
				TextView ititle = (TextView) findViewById(R.id.tv_title);
				TextView icontent = (TextView) findViewById(R.id.tv_c_title);
				// At index 0 there is no earlier entry, so the index stays put and a toast is
				// shown instead.
				if (iweizhi > 0) {
					iweizhi--;
					// The new entry's title is recorded before it is shown, matching what onCreate
					// does for the first entry.
					sp1.edit().putInt((String) list1.get(iweizhi), 1).commit();					//缓存原数据
					ititle.setText((String) list1.get(iweizhi));
					icontent.setText((String) list2.get(iweizhi) + "\n");
					ScrollView sv = (ScrollView) findViewById(R.id.ScrollView);
					// Jumps back to the top so a long previous entry is not opened partway down.
					sv.scrollTo(0, 0);
				}else{
					Toast msg = Toast.makeText(DetailActivity.this, "已经是第一篇了！", Toast.LENGTH_SHORT);
					msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2, msg.getYOffset() / 2);
					msg.show();
				}
			}
		});

		// 翻页按钮
		tv2 = (TextView) findViewById(R.id.rl_daohang_right);
		tv2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 翻页读出数据并缓存
				list1 = (List<?>) listdata.get(0);
				list2 = (List<?>) listdata.get(1);
				tv1.setGravity(Gravity.LEFT);
				TextView ititle = (TextView) findViewById(R.id.tv_title);
				TextView icontent = (TextView) findViewById(R.id.tv_c_title);
				// Moving forward is allowed only while the index is below size - 1; with 5
				// entries, index 4 is the last and triggers the toast.
				if (iweizhi < list1.size()-1) {
					iweizhi++;
					sp1.edit().putInt((String) list1.get(iweizhi), 1).commit();					//缓存原数据
					ititle.setText((String) list1.get(iweizhi));
					icontent.setText((String) list2.get(iweizhi) + "\n");
					ScrollView sv = (ScrollView) findViewById(R.id.ScrollView);
					sv.scrollTo(0, 0);

				}else{
					Toast msg = Toast.makeText(DetailActivity.this, "已经是最后一篇了！", Toast.LENGTH_SHORT);
					msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2, msg.getYOffset() / 2);
					msg.show();
				}	
			}
		});

		// 返回按钮
		tv3 = (TextView) findViewById(R.id.rl_daohang_middle);
		tv3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {   
				finish();
			}
		});

		// 设置字体
		rl_set1 = (LinearLayout) findViewById(R.id.rl_set1tv);
		rl_set1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				selectDisplayFont();
			}
		});

		// 设置主题
		rl_set2 = (LinearLayout) findViewById(R.id.rl_set2tv);
		rl_set2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				selectDisplayMode();
			}
		});

		// 分享内容
		rl_set3 = (LinearLayout) findViewById(R.id.rl_set3tv);
		rl_set3.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				selectDisplayShare();
			}
		});

		// 关于
		rl_set4 = (LinearLayout) findViewById(R.id.rl_set4tv);
		rl_set4.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DetailActivity.this, AboutActivity.class);
				startActivity(intent);
			}
		});

		RalrorixAdsManager.getInstance().receivePushMessage(this, true);
		
	}

	/**
	 * Fills the title and body from the Intent extras, then applies the font and mode fields, so
	 * it must run after those fields are read from preferences.
	 */
	private void LoadViewFromCache() {
		// 缓存处理
		TextView ititle = (TextView) findViewById(R.id.tv_title);
		TextView icontent = (TextView) findViewById(R.id.tv_c_title);

		ititle.setText(ibiaoti);
		icontent.setText(ineirong + "\n");
		
		//设置字体大小
		ititle.setTextSize(12 + mOptDisplayFont * 4);
		icontent.setTextSize(12 + mOptDisplayFont * 4);
		
		LinearLayout rl = (LinearLayout) findViewById(R.id.rl_comments_content);
		RelativeLayout rm = (RelativeLayout) findViewById(R.id.rl_main);
		// Same colour rules as selectDisplayMode, but applied once from the saved mode at start.
		if (mOptDisplayMode == 0) {
			rm.setBackgroundColor(Color.WHITE);
			rl.setBackgroundColor(Color.WHITE);
			icontent.setTextColor(Color.BLACK);
			ititle.setTextColor(Color.BLUE);
		} else {
			rm.setBackgroundColor(Color.BLACK);
			rl.setBackgroundColor(Color.BLACK);
			icontent.setTextColor(Color.WHITE);
			ititle.setTextColor(Color.WHITE);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		menu.add(Menu.NONE, MENU_SET_FONT, Menu.NONE, R.string.app_set_font_title);
		
		menu.add(Menu.NONE, MENU_SET_MODE, Menu.NONE, R.string.app_set_mode_title);
		
		menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.app_share_title);
		
		menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, R.string.app_about_title);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu id is passed through openOptionsDialog, and true is returned even for ids it
		// does not handle.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case (MENU_SET_FONT): {
			openOptionsDialog(MENU_SET_FONT);
			break;
		}
		case (MENU_SET_MODE): {
			openOptionsDialog(MENU_SET_MODE);
			break;
		}
		case (MENU_ABOUT): {
			openOptionsDialog(MENU_ABOUT);
			break;
		}
		case (MENU_SHARE): {
			openOptionsDialog(MENU_SHARE);
			break;
		}
		}
		return true;
	}

	/**
	 * Shared dispatcher so menu items run the same actions as the bottom-bar buttons.
	 */
	private void openOptionsDialog(int optionId) {
		switch (optionId) {
		case (MENU_SET_FONT): {
			selectDisplayFont();
			break;
		}
		case (MENU_SET_MODE): {
			selectDisplayMode();
			break;
		}
		case (MENU_SHARE): {
			selectDisplayShare();
			break;
		}
		case (MENU_ABOUT): {
			Intent intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
		}
		}
	}

	private void selectDisplayFont() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_set_font_title);
		// The current index preselects the matching radio item in the font array.
		builder.setSingleChoiceItems(R.array.dash_display_font, mOptDisplayFont,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						mOptDisplayFont = item;
						// Persists the choice so the next DetailActivity starts with it.
						sp.edit().putInt("setfont", mOptDisplayFont).commit(); 					//缓存原数据
						TextView ititle = (TextView) findViewById(R.id.tv_title);
						TextView icontent = (TextView) findViewById(R.id.tv_c_title);
						// Resizes both views at once; choice 0 gives 12 and choice 3 gives 24.
						ititle.setTextSize(12 + item * 4);
						icontent.setTextSize(12 + item * 4);
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void selectDisplayMode() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_set_mode_title);
		builder.setSingleChoiceItems(R.array.dash_display_mode,
				mOptDisplayMode, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						mOptDisplayMode = item;
						// Saved under "setmode", which onCreate reads back into mOptDisplayMode.
						sp.edit().putInt("setmode", mOptDisplayMode).commit(); 					//缓存原数据
						
						LinearLayout rl = (LinearLayout) findViewById(R.id.rl_comments_content);
						RelativeLayout rm = (RelativeLayout) findViewById(R.id.rl_main);
						TextView ititle = (TextView) findViewById(R.id.tv_title);
						TextView icontent = (TextView) findViewById(R.id.tv_c_title);

						if (mOptDisplayMode == 0) {
							rm.setBackgroundColor(Color.WHITE);
							rl.setBackgroundColor(Color.WHITE);
							icontent.setTextColor(Color.BLACK);
							ititle.setTextColor(Color.BLUE);
						} else {
							rm.setBackgroundColor(Color.BLACK);
							rl.setBackgroundColor(Color.BLACK);
							icontent.setTextColor(Color.WHITE);
							ititle.setTextColor(Color.WHITE);
						}
						// The dialog closes right after one choice, so the user makes a single
						// selection per opening.
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Shares whatever text the views now show, so after paging it sends the current entry rather
	 * than the one from the Intent.
	 */
	private void selectDisplayShare() {
		TextView ititle = (TextView) findViewById(R.id.tv_title);
		TextView icontent = (TextView) findViewById(R.id.tv_c_title);
		String strTitle = ititle.getText().toString();
		String strContent = icontent.getText().toString();
		
		//调用系统方法将文字分享出去
		Intent intent = new Intent(Intent.ACTION_SEND);
				
		//将标题和文案分享出去
		intent.setType("text/plain");			
		// The title goes in as the subject and the body as the text, so receiving apps can use
		// either or both.
		intent.putExtra(Intent.EXTRA_SUBJECT, strTitle); 
		intent.putExtra(Intent.EXTRA_TEXT, strContent);
						
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//调用系统的分享Activity
		startActivity(Intent.createChooser(intent, getTitle()));
	}
}
