/*
 * Shows the titles of one joke category as a list and lets the user step to the neighbouring
 * category or open one entry. The category index comes in the launching Intent, picks both the
 * title from cnames and the XML resource read through UrlUtil.getResData, and is the state the
 * left and right buttons change. Each load rebuilds the list from listdata and marks titles that
 * have a nonzero value stored under their own text in the cacheData preferences. A row click hands
 * the loaded data and the row's index to DetailActivity.
 */
package com.sylarix.xiaohua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrorix.ad.RalrorixAdsManager;
import com.sylarix.utils.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListActivity extends Activity {
	private ListView list;
	/**
	 * Expected to hold two parallel lists: element 0 the titles, element 1 the matching contents
	 * at the same positions; LoadViewFromCache casts both elements, so any other shape fails
	 * there.
	 */
	private List<?> listdata; // 用于显示全部id和内容的List对象
	private List<?> list1; // 用于显示id的List对象
	private List<?> list2; // 用于显示内容的List对象
	private ArrayList<HashMap<String, Object>> listItem;// 定义一个元素为Hashmap的ArrayList，作为数据源
	private SimpleAdapter listItemAdapter; // 适配器
	private SharedPreferences sp1;
	/**
	 * The arrow buttons only move it within 0 to cnames.length - 1, which is 0 to 48 for the 49
	 * names below.
	 */
	private Integer iposition;
	private TextView tv1, tv2, tv3;
	// Menu item Ids
	private static final int MENU_ABOUT = Menu.FIRST;
	
	/**
	 * Its order must match the copy in MainActivity, because the row position picked there arrives
	 * here as iposition and selects both the title and the resource.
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
	

	private String[] cnames;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 展示view
		this.setContentView(R.layout.list);
		RalrorixAdsManager.getInstance().receivePushMessage(this, true);
		TableLayout contentTableLayout = (TableLayout) this
				.findViewById(R.id.rl_daohang);
		contentTableLayout.setStretchAllColumns(true);
		// 接受传入的intent
		Intent intent = getIntent();
		// Falls back to category 0 when the extra is absent.
		iposition = intent.getIntExtra("iposition", 0);
		// 取得全部id和内容的List对象（各分类的资源id依次相连）
		listdata = UrlUtil.getResData(this.getResources(), R.xml.a01
				+ iposition);
		// The category index also picks the data resource: its id is R.xml.a01 + iposition, so
		// index 3 loads a04. The resources must stay consecutive and in the same order
		// as cnames.
		cnames = cname.split(",");
		
		// Only an index that names an existing category sets the title; any other value leaves the
		// title as it was.
		for (int i = 0; i < cnames.length; i++) {
			if (i == iposition) {
				setTitle(this.getString(R.string.app_name) + " - "
						+ cnames[i]);
			}
		}
		// 加载
		sp1 = this.getSharedPreferences("cacheData", MODE_PRIVATE);
		LoadViewFromCache();
		// 向左点击
		tv1 = (TextView) findViewById(R.id.rl_daohang_left);
		tv1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Moves back one category and reloads the data, list and title together; at index
				// 0 it only shows a centred notice.
				if (iposition > 0) {
					iposition = iposition - 1;
					listdata = UrlUtil.getResData(getResources(),
							R.xml.a01 + iposition);
					LoadViewFromCache();
					setTitle(getString(R.string.app_name) + " - "
							+ cnames[iposition]);
				} else {

					Toast msg = Toast.makeText(ListActivity.this, "已经是第一个分类了！",
							Toast.LENGTH_SHORT);
					// Centres the toast and halves its default offsets.
					msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2, msg
							.getYOffset() / 2);
					msg.show();

				}
			}

		});
		// 向右点击
		tv2 = (TextView) findViewById(R.id.rl_daohang_right);
		tv2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Mirror of the left button: it stops at the last index, 48 with the current
				// names.
				if (iposition < cnames.length - 1) {
					iposition = iposition + 1;
					listdata = UrlUtil.getResData(getResources(),
							R.xml.a01 + iposition);
					LoadViewFromCache();
					setTitle(getString(R.string.app_name) + " - "
							+ cnames[iposition]);
				} else {

					Toast msg = Toast.makeText(ListActivity.this, "已经是最后一个分类了！",
							Toast.LENGTH_SHORT);
					msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2, msg
							.getYOffset() / 2);
					msg.show();

				}
			}

		});
		tv3 = (TextView) findViewById(R.id.rl_daohang_middle);
		tv3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes this screen and returns to whatever started it.
				finish();
			}

		});

	}

	/**
	 * Rebuilds a fresh row list and adapter from the current listdata on every call, so it is
	 * called again after each category change. It also registers the click listener anew.
	 */
	private void LoadViewFromCache() {
		// 显示内容
		list = (ListView) findViewById(R.id.uclist);
		// 生成动态数组，加入数据
		listItem = new ArrayList<HashMap<String, Object>>();

		// 取得list1对象
		list1 = (List<?>) listdata.get(0);
		// 取得list2对象
		list2 = (List<?>) listdata.get(1);

		for (int i = 0; i < list1.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.biao1);// 加入图片
			map.put("ItemText", (String) list1.get(i));// 加入文字
			// A missing key reads as 0, so a title shows the read mark only when a nonzero int is
			// stored under its exact text.
			Integer ydflag = sp1.getInt((String) list1.get(i), 0);
			if (ydflag == 0) {
				map.put("ItemTextyd", "");// 加入标识
			} else {
				map.put("ItemTextyd", "已阅");// 加入标识
			}
			listItem.add(map);
		}
		// 生成适配器的ImageItem与动态数组的元素相对应
		listItemAdapter = new SimpleAdapter(this, listItem,// 数据来源
				R.layout.list_item_list,// ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText", "ItemTextyd" },
				// ImageItem的XML文件里面的一个ImageView,两个TextView ID
				new int[] { R.id.ItemImage, R.id.ItemText, R.id.ItemTextyd });
		// 添加并且显示
		list.setAdapter(listItemAdapter);

		// 添加点击
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Reads listdata, list1, list2 and iposition from the activity's fields when the click
			// happens, so after a category switch it uses the data just loaded; arg2 is the row
			// index, which matches the index in both parallel lists.
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// 传递的数据
				Bundle bundle = new Bundle();
				// 实例化
				Intent intent = new Intent();
				// 定义需要链接的是哪一个class
				intent.setClass(ListActivity.this, DetailActivity.class);
				// 建立连接数据
				bundle.putStringArrayList("iduixiang", (ArrayList) listdata);
				bundle.putString("ineirong", (String) list2.get(arg2));
				bundle.putString("ibiaoti", (String) list1.get(arg2));
				bundle.putInt("iweizhi", arg2);
				bundle.putInt("iposition", iposition);
				// 包含这个包
				intent.putExtras(bundle);
				// 跳转
				startActivity(intent);
			}
		});

	}

	/**
	 * 创建Option Menu
	 * 
	 * @param menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Group 0, order 0; the id MENU_ABOUT is what onOptionsItemSelected matches on.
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

		// Reports every item as handled, whether or not its id matched.
		return true;
	}

	private void openOptionsDialog(int menuid) {
		switch (menuid) {
		case MENU_ABOUT: {

			new AlertDialog.Builder(ListActivity.this).setTitle("关于我们")
					.setMessage("开发者：示例开发组\nEmail:contact@devteam.example\nQQ:10000000\nTel:00000000000\n网址：http:\\\\www.devteam.example")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// The dialog has only this button, and pressing it just closes
									// the dialog.
									dialog.cancel();

								}

							}).show();

			break;
		}

		}
	}

}
