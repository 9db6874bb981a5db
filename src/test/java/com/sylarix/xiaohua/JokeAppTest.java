/*
 * Robolectric tests drive the joke app's screens through the same Intents the app starts itself:
 * openCategory gives ListActivity an "iposition" extra, and openJoke clicks a list row and replays
 * the captured Intent into DetailActivity. The tests and the activities share two
 * SharedPreferences files: "cacheData" holds read marks keyed by joke title, and "set" holds
 * "setfont" and "setmode". A test writes them before building a screen so that setup reads them.
 * Dialogs, toasts, menu clicks and started activities are all checked through Robolectric shadows.
 */
package com.sylarix.xiaohua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The joke app's screens, started as the launcher and their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class JokeAppTest {

	/**
	 * This is the application context the activities also use, so preferences written or read here
	 * are the same files the screens see.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Each adapter item is cast to a Map and looked up by column key ("ItemText", "ItemImage",
	 * "ItemTextyd"); a non-map item fails with ClassCastException.
	 */
	private static Object row(ListView list, int i, String key) {
		return ((Map<?, ?>) list.getAdapter().getItem(i)).get(key);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Only the most recently shown AlertDialog is read, so an earlier dialog in the same test
	 * stays hidden unless it is the latest one.
	 */
	private static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * setup() takes the activity through create, start and resume, so the list is already filled
	 * when this returns.
	 */
	private ListActivity openCategory(int position) {
		Intent intent = new Intent(context, ListActivity.class).putExtra("iposition", position);
		return Robolectric.buildActivity(ListActivity.class, intent).setup().get();
	}

	/** Opens DetailActivity with the Intent that ListActivity starts for row {@code row}. */
	private DetailActivity openJoke(int category, int row) {
		ListActivity list = openCategory(category);
		shadowOf((ListView) list.findViewById(R.id.uclist)).performItemClick(row);
		// getNextStartedActivity removes the Intent it returns, so each started activity can be
		// read only once.
		Intent started = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(DetailActivity.class, started).setup().get();
	}

	@Test
	public void launcherShowsEveryCategoryAndRowOpensIt() throws Exception {
		// The launcher activity is resolved from the manifest rather than named, so the test
		// follows whichever activity is declared as the entry point.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();

		ListView list = activity.findViewById(R.id.uclist);
		// There are 49 categories with indexes 0 to 48, which is why openCategory(48) is used
		// later as the last one.
		assertEquals(49, list.getAdapter().getCount());
		assertEquals("暴笑男女", row(list, 0, "ItemText"));
		assertEquals("醉酒笑话", row(list, 48, "ItemText"));
		assertEquals(R.drawable.iv_8, row(list, 7, "ItemImage"));
		assertEquals(R.drawable.iv_2, row(list, 9, "ItemImage"));

		// Clicking row 5 must start ListActivity with that row index as "iposition".
		shadowOf(list).performItemClick(5);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(5, started.getIntExtra("iposition", -1));
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// A back key-down does not finish the screen directly; it must first show the exit
		// confirmation.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出吗?", latestDialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the posted click handling before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		// A second back press builds a new dialog, and getLatestAlertDialog now returns that one.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutMenuShowsTheDeveloper() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Menu.FIRST is the about item on both MainActivity and ListActivity; clickMenuItem
		// returns true only when the item was handled.
		assertTrue(shadowOf(main).clickMenuItem(android.view.Menu.FIRST));
		assertTrue(latestDialogMessage().startsWith("开发者：示例开发组"));

		ListActivity list = openCategory(0);
		// The recorded dialogs are cleared so the check below cannot pass on the dialog
		// MainActivity already showed.
		ShadowAlertDialog.reset();
		assertTrue(shadowOf(list).clickMenuItem(android.view.Menu.FIRST));
		assertTrue(latestDialogMessage().startsWith("开发者：示例开发组"));
	}

	@Test
	public void categoryListsItsTitlesAndMarksTheReadOnes() {
		// commit() writes synchronously before the category opens; the key is the joke title and
		// the value 1 marks it read.
		context.getSharedPreferences("cacheData", Context.MODE_PRIVATE).edit().putInt("汤里的苍蝇", 1).commit();
		ListActivity activity = openCategory(3);

		assertEquals("笑话大全 - 恶心笑话", activity.getTitle().toString());
		ListView list = activity.findViewById(R.id.uclist);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("汤里的苍蝇", row(list, 0, "ItemText"));
		assertEquals("已阅", row(list, 0, "ItemTextyd"));
		assertEquals("臭袜子", row(list, 1, "ItemText"));
		// An unread row still has the "ItemTextyd" key, holding an empty string.
		assertEquals("", row(list, 1, "ItemTextyd"));
	}

	@Test
	public void categoryButtonsStepToTheEndsAndClose() {
		ListActivity activity = openCategory(0);
		ListView list = activity.findViewById(R.id.uclist);

		// On the first category, left only shows a toast. Right then reloads category 1 into the
		// same ListView, so the list fetched above still reflects it.
		activity.findViewById(R.id.rl_daohang_left).performClick();
		assertEquals("已经是第一个分类了！", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.rl_daohang_right).performClick();
		assertEquals("笑话大全 - 名著暴笑", activity.getTitle().toString());
		assertEquals("武松打虎", row(list, 0, "ItemText"));

		activity = openCategory(48);
		activity.findViewById(R.id.rl_daohang_right).performClick();
		assertEquals("已经是最后一个分类了！", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.rl_daohang_left).performClick();
		assertEquals("笑话大全 - 餐饮笑话", activity.getTitle().toString());

		// The middle button closes the list screen.
		activity.findViewById(R.id.rl_daohang_middle).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void titleOpensTheJokeWithItsCategory() {
		ListActivity activity = openCategory(0);
		// After stepping to category 1, its second row is clicked, so both "iweizhi" and
		// "iposition" are expected to be 1.
		activity.findViewById(R.id.rl_daohang_right).performClick();
		shadowOf((ListView) activity.findViewById(R.id.uclist)).performItemClick(1);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("悟空请假", started.getStringExtra("ibiaoti"));
		assertEquals("悟空向师父请假：“今天筋斗云限行。”", started.getStringExtra("ineirong"));
		assertEquals(1, started.getIntExtra("iweizhi", -1));
		assertEquals(1, started.getIntExtra("iposition", -1));
		// "iduixiang" carries the whole category as a list of rows, each a list whose first
		// element is the title; the detail screen pages through it.
		List<?> data = started.getStringArrayListExtra("iduixiang");
		assertEquals("武松打虎", ((List<?>) data.get(0)).get(0));
	}

	@Test
	public void jokeShowsMarksReadAndAppliesTheSavedSettings() {
		DetailActivity activity = openJoke(3, 0);
		assertEquals("笑话大全 - 恶心笑话", activity.getTitle().toString());
		assertEquals("汤里的苍蝇", text(activity, R.id.tv_title));
		assertTrue(text(activity, R.id.tv_c_title).startsWith("顾客：“汤里有只苍蝇！”"));
		// Opening a joke stores 1 under its title in "cacheData".
		assertEquals(1, context.getSharedPreferences("cacheData", Context.MODE_PRIVATE).getInt("汤里的苍蝇", 0));
		// Nothing saved: font index 2 (20) on white.
		assertEquals(20f, ((TextView) activity.findViewById(R.id.tv_c_title)).getTextSize(), 0.01f);
		assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.rl_main).getBackground()).getColor());

		// Font index 0 gives size 12. Mode 1 gives a black content background with white text.
		// Both apply only to a screen built after this commit.
		context.getSharedPreferences("set", Context.MODE_PRIVATE).edit().putInt("setfont", 0).putInt("setmode", 1).commit();
		activity = openJoke(3, 1);
		TextView content = activity.findViewById(R.id.tv_c_title);
		assertEquals(12f, content.getTextSize(), 0.01f);
		assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.rl_comments_content).getBackground()).getColor());
		assertEquals(Color.WHITE, content.getCurrentTextColor());
	}

	@Test
	public void jokeButtonsPageToTheEndsAndClose() {
		DetailActivity activity = openJoke(0, 0);
		SharedPreferences read = context.getSharedPreferences("cacheData", Context.MODE_PRIVATE);

		// Left on the first joke only shows a toast, and the second joke ("谁做饭") is still unread
		// at this point.
		activity.findViewById(R.id.rl_daohang_left).performClick();
		assertEquals("已经是第一篇了！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, read.getInt("谁做饭", 0));
		activity.findViewById(R.id.rl_daohang_right).performClick();
		assertEquals("谁做饭", text(activity, R.id.tv_title));
		assertTrue(text(activity, R.id.tv_c_title).startsWith("他说：“以后我做饭。”"));
		// Paging to a joke marks it read just as opening it does.
		assertEquals(1, read.getInt("谁做饭", 0));
		activity.findViewById(R.id.rl_daohang_right).performClick();
		assertEquals("已经是最后一篇了！", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.rl_daohang_left).performClick();
		// Category 0 holds two jokes: right on the second one toasts, and left returns to the
		// first.
		assertEquals("约会迟到", text(activity, R.id.tv_title));

		activity.findViewById(R.id.rl_daohang_middle).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fontDialogSavesAndResizes() {
		DetailActivity activity = openJoke(0, 0);
		// The first settings button opens the font choices. Item 3 is saved as "setfont" 3 and
		// resizes the title at once to 24.
		activity.findViewById(R.id.rl_set1tv).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);

		assertEquals(3, context.getSharedPreferences("set", Context.MODE_PRIVATE).getInt("setfont", -1));
		assertEquals(24f, ((TextView) activity.findViewById(R.id.tv_title)).getTextSize(), 0.01f);

		// Menu.FIRST on the detail screen opens a dialog as well.
		assertTrue(shadowOf(activity).clickMenuItem(android.view.Menu.FIRST));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void themeDialogSavesAndRecolours() {
		DetailActivity activity = openJoke(0, 0);
		View main = activity.findViewById(R.id.rl_main);
		activity.findViewById(R.id.rl_set2tv).performClick();
		// Item 1 of the theme dialog is saved as "setmode" 1 and turns rl_main black.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, context.getSharedPreferences("set", Context.MODE_PRIVATE).getInt("setmode", -1));
		assertEquals(Color.BLACK, ((ColorDrawable) main.getBackground()).getColor());

		// Menu.FIRST + 1 opens the same theme choices. Item 0 restores a white background and a
		// blue title.
		assertTrue(shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 1));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, context.getSharedPreferences("set", Context.MODE_PRIVATE).getInt("setmode", -1));
		assertEquals(Color.WHITE, ((ColorDrawable) main.getBackground()).getColor());
		assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.tv_title)).getCurrentTextColor());
	}

	@Test
	public void shareSendsTheShownJokeThroughTheChooser() {
		DetailActivity activity = openJoke(0, 0);
		// The screen pages to the second joke first, so the share must carry the joke on screen,
		// not the one from the starting Intent.
		activity.findViewById(R.id.rl_daohang_right).performClick();
		activity.findViewById(R.id.rl_set3tv).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser Intent wraps the real ACTION_SEND Intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("谁做饭", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("他说：“以后我做饭。”"));
	}

	@Test
	public void aboutButtonAndMenuOpenTheAboutScreen() {
		DetailActivity activity = openJoke(0, 0);
		activity.findViewById(R.id.rl_set4tv).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
		// Menu.FIRST + 3 starts AboutActivity too, and the next line takes that second Intent.
		assertTrue(shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 3));
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The about screen is built from the Intent captured from the button at the start of this
		// test.
		Activity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		ArrayList<View> shown = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so
		// exactly one view may show the developer line.
		about.getWindow().getDecorView().findViewsWithText(shown, "开发者：示例开发组", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
	}
}
