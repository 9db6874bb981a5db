/*
 * Runs the ad SDK end to end under Robolectric against the files AdServerStub serves. It covers
 * fetching through AdService and MainActivity, rotation in BannerView and its subclasses, clicks,
 * image downloads and the floating sprite. Each test gets a fresh AdServerStub, so singletons, the
 * repository and saved images start empty. The served list holds two ads: id 1, an app ad (type 0)
 * with a full image, and id 2, a web ad (type 1) with an icon. Most tests call rotate directly so
 * that ticks happen on the test thread in a known order, and await lets background fetches and
 * downloads finish while the main looper runs.
 */
package com.ralrorix.banner.view;

import static com.ralrorix.banner.AdServerStub.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralrorix.banner.AdMessage;
import com.ralrorix.banner.AdRepository;
import com.ralrorix.banner.AdServerStub;
import com.ralrorix.banner.AdService;
import com.ralrorix.banner.AdsAppDetailActivity;
import com.ralrorix.banner.AdsWapDetailActivity;
import com.sylarix.xiaohua.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The ad SDK as the app calls it, against the stand-in's files served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private AdServerStub server;
	private BannerView banner;

	@Before
	public void setUp() throws Exception {
		server = new AdServerStub();
	}

	@After
	public void tearDown() {
		// Stops the banner's timer so that no tick runs after the server and repository are gone.
		if (banner != null) {
			banner.pauseTimer();
		}
		server.close();
	}

	private Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void fetchAds() throws Exception {
		AdService.getInstance(app).refresh();
		// Two is the number of ads served, so the wait ends once the whole answer is stored.
		await(() -> AdRepository.getInstance().size() == 2);
	}

	private int requests(String query) {
		// Counts the logged request URIs that contain query; params appear in the order they were
		// added, session first, then id and event.
		int n = 0;
		for (String request : server.requests) {
			n += request.contains(query) ? 1 : 0;
		}
		return n;
	}

	private static int shown(View root, String text) {
		ArrayList<View> views = new ArrayList<View>();
		root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		return views.size();
	}

	private static File saved(int id, String name) {
		return new File(Environment.getExternalStorageDirectory(), "download/kbanner/" + id + "/" + name);
	}

	/** One tick of the rotation, as BannerTimerTask posts it. */
	private void rotate() {
		// Runs synchronously on the test thread, bypassing both the timer and the handler.
		new RotateBannerTask(new BannerTimerTask(banner)).run();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Both times are set to now and the meta state to 0; the coordinates are in the view's own
		// frame.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void mainActivityFetchesTheAds() throws Exception {
		// setup takes MainActivity through create, start and resume, and the fetch waited on below
		// starts there.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> AdRepository.getInstance().size() == 2);
		controller.destroy();

		// Exactly one list request carries this process's session, so MainActivity fetched once.
		assertTrue(requests("/ads.json?session=" + AdService.getInstance(app).getSession()) == 1);
		AdMessage image = AdRepository.getInstance().get(0);
		assertEquals(0, image.type);
		// Relative URLs in the answer come back resolved against the server's base URL.
		assertEquals(server.url() + "1/banner.png", image.imageUrl);
		assertEquals(5, image.remainingTime);
		AdMessage icon = AdRepository.getInstance().get(1);
		assertEquals(1, icon.type);
		// An ad without an image has imageUrl "", which resolve leaves alone.
		assertEquals("", icon.imageUrl);
		assertEquals(server.url() + "2/icon.png", icon.iconUrl);

		// An ad already held is not added again.
		fetchAds();
		// addAdBody matches by id, so fetching the same two ads again adds nothing.
		assertEquals(2, AdRepository.getInstance().size());
	}

	@Test
	public void bannerAppearsAndRotatesOnceAdsArrive() throws Exception {
		Activity activity = activity();
		banner = new BannerNormalView(activity);

		fetchAds();
		await(() -> banner.getVisibility() == View.VISIBLE && banner.mCurrentMsg != null);
		// The first tick shows index 1: the icon ad, with the default icon while icon.png downloads.
		banner.pauseTimer();
		assertEquals(2, banner.mCurrentMsg.id);
		assertEquals(1, banner.mCurrentMsg.playedTime);
		// One play moved the counters from 0 and 5 to 1 and 4.
		assertEquals(4, banner.mCurrentMsg.remainingTime);
		// The counters are also saved to the "adstate" preferences under "advertState".
		assertEquals("1,0,0;2,0,1", app.getSharedPreferences("adstate", Context.MODE_PRIVATE).getString("advertState", null));
		// The web ad's title is on screen exactly once.
		assertEquals(1, shown(banner, "示例网页"));
	}

	@Test
	public void rotationPausesWithoutFocus() throws Exception {
		banner = new BannerNormalView(activity());
		fetchAds();
		await(() -> banner.mCurrentMsg != null);
		// Losing focus stops the ticks; the idle then drains whatever was already posted to the
		// main looper before the repository is cleared.
		banner.onWindowFocusChanged(false);
		shadowOf(Looper.getMainLooper()).idle();
		// With no ads left a tick would hide the banner: none comes while the window has no focus.
		AdRepository.getInstance().getAll().clear();
		// Sleeps in real time because the timer runs on its own thread, then runs anything that
		// thread posted.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());

		banner.onWindowFocusChanged(true);
		// Regaining focus restarts the ticks, and a tick with no ads hides the banner.
		await(() -> banner.getVisibility() == View.GONE);
	}

	@Test
	public void missingImagesAreDownloadedThenShown() throws Exception {
		// The saved images were deleted by the AdServerStub constructor, so these ticks find none
		// and start the downloads.
		banner = new BannerView(activity());
		fetchAds();
		rotate();
		rotate();
		// Two ticks from the start go to index 1 and then wrap to index 0, the app ad.
		assertEquals(1, banner.mCurrentMsg.id);
		await(() -> saved(1, "banner.png").exists() && saved(2, "icon.png").exists());
		// The saved file matches the served bytes exactly.
		assertArrayEquals(Files.readAllBytes(new File("stubs/adserver/1/banner.png").toPath()),
				Files.readAllBytes(saved(1, "banner.png").toPath()));
		// Counters move only once the image is there.
		assertEquals(0, banner.mCurrentMsg.playedTime);
		// From index 1 the next tick wraps to index 0 again, now with its image on disk.
		banner.currentMsgIndex = 1;
		rotate();
		assertEquals(1, banner.mCurrentMsg.playedTime);
	}

	@Test
	public void clickRemovesReportsAndOpensTheAd() throws Exception {
		Activity activity = activity();
		banner = new BannerNormalView(activity);
		// Without focus the timer stays off, so only these ticks rotate.
		banner.onWindowFocusChanged(false);
		fetchAds();
		// The first tick shows index 1, the web ad with id 2.
		rotate();
		AdMessage clicked = banner.mCurrentMsg;
		banner.performClick();

		// A click takes the ad out of the repository.
		assertFalse(AdRepository.getInstance().getAll().contains(clicked));
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdsWapDetailActivity.class.getName(), web.getComponent().getClassName());
		// The web ad opens in AdsWapDetailActivity, with its URL resolved against the server.
		assertEquals(server.url() + "page.html", web.getStringExtra("ads_url"));
		// The click reports event 1 with the ad's id and event 8 without one, and starts a second
		// list fetch; all of these run on background threads, hence the wait.
		await(() -> requests("&id=2&event=1") == 1 && requests("&event=8") == 1 && requests("/ads.json") == 2);

		// With id 2 gone only the app ad is left, and clicking it opens AdsAppDetailActivity with
		// the whole message as an extra.
		rotate();
		banner.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdsAppDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("示例应用", ((AdMessage) detail.getSerializableExtra("message")).title);
		// Building the detail activity from that intent puts the message's title on screen.
		Activity shown = Robolectric.buildActivity(AdsAppDetailActivity.class, detail).setup().get();
		assertEquals(1, shown(shown.getWindow().getDecorView(), "示例应用"));
	}

	@Test
	public void rotationWrapsRetiresAndHides() throws Exception {
		banner = new BannerView(activity());
		fetchAds();
		// With one play left, the next tick retires the web ad.
		AdRepository.getInstance().get(1).remainingTime = 1;
		rotate();
		// Played out: the ad leaves and event 0 is reported.
		assertEquals(1, AdRepository.getInstance().size());
		await(() -> requests("&id=2&event=0") == 1);
		// With one ad left, the index wraps to 0.
		rotate();
		assertEquals(0, banner.currentMsgIndex);
		assertEquals(1, banner.mCurrentMsg.id);

		AdRepository.getInstance().getAll().clear();
		// Made visible by hand, so that the hiding on an empty repository can be seen.
		banner.setVisibility(View.VISIBLE);
		rotate();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void spriteFloatsDragsClicksAndIsRecycled() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		FloatingBannerView sprite = null;
		// MainActivity adds the sprite to the WindowManager rather than to its own layout, so it
		// is found among the window manager's views.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (view instanceof FloatingBannerView) {
				sprite = (FloatingBannerView) view;
			}
		}
		banner = sprite;
		await(() -> banner.getVisibility() == View.VISIBLE && banner.mCurrentMsg != null);

		// A drag of 100 px right and 50 px down moves the window's x by 100 and opens nothing.
		touch(sprite, MotionEvent.ACTION_DOWN, 10, 10);
		touch(sprite, MotionEvent.ACTION_MOVE, 110, 60);
		touch(sprite, MotionEvent.ACTION_UP, 110, 60);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) sprite.getLayoutParams();
		assertEquals(100, params.x);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		// A release within 13 dp (13 px at density 1) is a tap.
		Class<?> opened = sprite.mCurrentMsg.type == 0 ? AdsAppDetailActivity.class : AdsWapDetailActivity.class;
		touch(sprite, MotionEvent.ACTION_DOWN, 10, 10);
		// Released 12 px from the press on each axis, under the 13 px limit.
		touch(sprite, MotionEvent.ACTION_UP, 22, 22);
		assertEquals(opened.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

		// moveTo sets the window's position directly.
		sprite.moveTo(5, 6);
		assertEquals(6, ((WindowManager.LayoutParams) sprite.getLayoutParams()).y);
		sprite.setVisibilityState(View.GONE);
		assertEquals(View.GONE, sprite.getVisibility());

		// Destroying the activity also takes the sprite's window down.
		controller.pause().stop().destroy();
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(sprite));
	}

	@Test
	public void requestBannerFetchesForThatBanner() throws Exception {
		banner = new BannerView(activity());
		// requestBanner alone sends one list request and fills the repository.
		banner.requestBanner();
		await(() -> AdRepository.getInstance().size() == 2);
		assertEquals(1, requests("/ads.json?session="));
	}
}
