/*
 * Shows the start screen: a list of every joke category, built by splitting the comma-separated
 * cname string, each row with one of eight icons used in turn. Tapping a row starts ListActivity
 * with the row position as the iposition extra, which ListActivity uses as its category index. The
 * back key asks for confirmation before finishing, an options menu entry opens an about dialog,
 * and onDestroy releases the ad manager's resources for this activity.
 */
package com.sylarix.xiaohua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ralrorix.ad.RalrorixAdsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {

	/**
	 * Reassigned on each row click; no other method here reads it.
	 */
	private Intent intent; // 用于存放跳转的Intent信息
	/**
	 * The position of each name is the category index passed on, so this order must match
	 * ListActivity's copy and the order of the XML resources.
	 */
	private String cname = "暴笑男女,名著暴笑,搞笑歌词,恶心笑话,恐怖笑话,夫妻笑话（一）,夫妻笑话（二）"
			+",家庭笑话,校园笑话（一）,校园笑话（二）"
			+",儿童笑话（一）,儿童笑话（二） ,古代笑话"
			+",爱情笑话（一）,爱情笑话（二）,医疗笑话（一）"
			+",医疗笑话（二）,文艺笑话,电脑笑话（一）"
			+",电脑笑话（二）,经营笑话,体育笑话（一）"
			+",体育笑话（二）,司法笑话,交通笑话（一）"
			+",交通笑话（二）,原创笑话,动物笑话"
			+",名人笑话（一）,名人笑话（二）,交往笑话"
			+",愚人笑话（一）,愚人笑话（二）,幽默笑话"
			+",综合笑话,英语笑话,宗教笑话（一）"
			+",宗教笑话（二）,民间笑话,哈哈趣闻"
			+",顺口溜,求爱秘籍,恋爱必读,军事笑话"
			+",生活笑话（一）,生活笑话（二）,政治笑话"
			+",餐饮笑话,醉酒笑话";
	// 添加点击事件的处理
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Bundle bundle = new Bundle(); // Bundle实例化
			// intent实例化
			intent = new Intent();
			// 定义需要链接的是哪一个class
			intent.setClass(MainActivity.this, ListActivity.class);
			// Row position doubles as the category index: tapping the third row passes 2, and
			// ListActivity then titles the screen with cnames[2] and loads resource R.xml.a01 + 2.
			bundle.putInt("iposition", position);
			// 包含这个包
			intent.putExtras(bundle);
			// 跳转
			startActivity(intent);
		}

	};

	// Menu item Ids
	private static final int MENU_ABOUT = Menu.FIRST;

	protected void onDestroy() {
		super.onDestroy();
		// 释放广告资源
		RalrorixAdsManager.getInstance().recycle(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		RalrorixAdsManager.getInstance().receivePushMessage(this, true);
		/**展示精灵广告*/
		RalrorixAdsManager.getInstance().showRalrorixSprite(this, 0);
		// 默认列表
		ListView list = (ListView) findViewById(R.id.uclist);
		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

		// Only keys 0 to 7 are filled, so rows reuse the eight icons in turn.
		Map<Integer, Integer> MapData = new HashMap<Integer, Integer>();

		MapData.put(0, R.drawable.iv_1);
		MapData.put(1, R.drawable.iv_2);
		MapData.put(2, R.drawable.iv_3);
		MapData.put(3, R.drawable.iv_4);
		MapData.put(4, R.drawable.iv_5);
		MapData.put(5, R.drawable.iv_6);
		MapData.put(6, R.drawable.iv_7);
		MapData.put(7, R.drawable.iv_8);

		String[] cnames = cname.split(",");
		for (int i = 0; i < cnames.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Taking i modulo 8 keeps the key in 0 to 7: row 10 gives 10 % 8 = 2 and so iv_3, and
			// all 49 rows get an icon.
			map.put("ItemImage", MapData.get((i % 8)));// 添加图像资源的ID
			map.put("ItemText", cnames[i]);// 添加文字
			listItem.add(map);
		}
		// 生成适配器的ImageItem与动态数组的元素相对应
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,// 数据来源
				R.layout.list_item_main,// ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },
				// ImageItem的XML文件里面的一个ImageView,一个TextView ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		list.setAdapter(listItemAdapter);
		// 添加点击
		list.setOnItemClickListener(listener);

	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		// Dismisses the dialog first, then finishes the activity.
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}


	/**
	 * The repeat-count check makes a held back key open the dialog only once, on its first down
	 * event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			dialog();
		}
		// Returns false for every key, after the dialog has been shown or not.
		return false;
	}
	
	/**
	 * 创建Option Menu
	 * 
	 * @param menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Same single about entry as in ListActivity, with the same id.
		menu.add(0, MENU_ABOUT, 0, "关于我们");

		return true;
	}

	/**
	 * 根据用户选择的menu item进行相应的动作
	 * 
	 * @param item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Process Menu ID
		switch (item.getItemId()) {
		case MENU_ABOUT: {
			// 关于
			openOptionsDialog(MENU_ABOUT);
			break;
		}
		}

		return true;
	}

	private void openOptionsDialog(int menuid) {
		switch (menuid) {
		case MENU_ABOUT: {

			new AlertDialog.Builder(MainActivity.this).setTitle("关于我们")
					.setMessage("开发者：示例开发组\nEmail:contact@devteam.example\nQQ:10000000\nTel:00000000000\n网址：http:\\\\www.devteam.example")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// Only closes the dialog; no other action is attached.
									dialog.cancel();

								}

							}).show();

			break;
		}

		}
	}
}
