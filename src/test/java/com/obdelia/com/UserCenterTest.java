/*
 * Checks the user center's header, balance fields, activity banner and day or night backgrounds
 * against accounts served by the local test server. Server answers and avatar downloads arrive in
 * the background, so assertions on them poll with waitFor. Cached files and preference changes are
 * checked right after start or after a pause and resume.
 */
package com.obdelia.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.obdelia.com.activitys.BookApp;
import com.obdelia.com.common.Constants;
import com.obdelia.com.utils.CommonUtils;
import com.obdelia.com.utils.MySharedPreferences;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user center against the stub server: header, balances, activity banner, day/night. */
public class UserCenterTest extends AppTestBase {

	/**
	 * Reads the pixel width of the bitmap in the photo view. Tests expect 24, the width of the
	 * avatar.png image, to show that the account's own avatar is displayed.
	 */
	private static int avatarWidth(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.photo)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void signedInHeaderShowsNameCachedAvatarAndBalanceRows() throws Exception {
		signIn("1002", "tok-1002");
		// Placing the image in the avatar cache before start shows that the header reads the
		// cached file. The cache's parent folders may not exist yet, hence mkdirs.
		avatarCache("1002").getParentFile().mkdirs();
		Files.copy(new File("stubs/avatar.png").toPath(), avatarCache("1002").toPath());
		Activity main = startMain().get();
		assertEquals("夜读人", text(main, R.id.name));
		assertEquals(24, avatarWidth(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.moneylayout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.yuepiao_tuijianpiao_layout).getVisibility());
	}

	@Test
	public void balancesFillAndLogoIsDownloadedAndCached() throws Exception {
		signIn("1001", "tok-1001");
		Activity main = startMain().get();
		// The money field fills only once the server answers, so the test waits on it before
		// reading the other counts.
		waitFor(() -> text(main, R.id.money).equals("520"));
		assertEquals("30", text(main, R.id.shuquan));
		assertEquals("2", text(main, R.id.yuepiao_count));
		assertEquals("5", text(main, R.id.tuijianpiao_count));
		assertEquals(View.VISIBLE, main.findViewById(R.id.offerswall_layout).getVisibility());
		// The avatar is fetched in the background and written to the cache file, whose existence
		// marks the download as finished.
		waitFor(() -> avatarCache("1001").exists());
		assertEquals(24, avatarWidth(main));

		// The second account's seeded values give 8 vouchers and turn the offers row off, which
		// the test checks against a fresh start.
		signIn("1002", "tok-1002");
		Activity other = startMain().get();
		waitFor(() -> text(other, R.id.shuquan).equals("8"));
		assertEquals(View.GONE, other.findViewById(R.id.offerswall_layout).getVisibility());
	}

	@Test
	public void refusedTokenToastsFailure() throws Exception {
		// A token the server does not match makes it refuse the request; the screen then toasts a
		// failure and leaves the money field empty.
		signIn("1001", "stale-token");
		Activity main = startMain().get();
		waitFor(() -> "获取信息失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(main, R.id.money));
	}

	@Test
	public void activityBannerFollowsServerCheck() throws Exception {
		server.activity = true;
		signIn("1001", "tok-1001");
		Activity main = startMain().get();
		View banner = main.findViewById(R.id.huodong_viewpager);
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.huodong_layout).getVisibility());
		assertEquals(1, ((ViewPager) banner).getAdapter().getCount());
		ImageView page = (ImageView) ((ViewPager) banner).getChildAt(0);
		assertEquals(R.drawable.huodong_top, shadowOf(page.getDrawable()).getCreatedFromResId());
		page.performClick();
		assertEquals(Constants.HUODONG_URL, shadowOf(main).getNextStartedActivity().getStringExtra("url"));

		// Signed out, the banner still appears because the activity check needs no token. The
		// activity and sign-in rows, however, stay GONE until a resume after signing in.
		BookApp.setUser(null);
		ActivityController<?> later = startMain();
		Activity signedOut = later.get();
		waitFor(() -> signedOut.findViewById(R.id.huodong_viewpager).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, signedOut.findViewById(R.id.huodong_layout).getVisibility());
		assertEquals(View.GONE, signedOut.findViewById(R.id.sign_in_layout).getVisibility());
		signIn("1002", "tok-1002");
		later.pause().resume();
		assertEquals(View.VISIBLE, signedOut.findViewById(R.id.huodong_layout).getVisibility());
		assertEquals(View.VISIBLE, signedOut.findViewById(R.id.sign_in_layout).getVisibility());

		server.activity = false;
		signIn("1001", "tok-1001");
		ActivityController<?> none = startMain();
		// With the activity off there is no visible change to wait for, so the test sleeps and
		// drains the main looper before asserting that the banner stayed hidden.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, none.get().findViewById(R.id.huodong_viewpager).getVisibility());
		assertEquals(View.GONE, none.get().findViewById(R.id.huodong_layout).getVisibility());
	}

	@Test
	public void backgroundsFollowDayNightSettingOnResume() {
		ActivityController<?> controller = startMain();
		View main = controller.get().findViewById(R.id.mainlayout);
		int day = controller.get().getResources().getColor(R.color.background_day);
		assertEquals(day, ((ColorDrawable) main.getBackground()).getColor());
		// The night mode preference takes effect on resume: setting it and cycling pause and
		// resume switches both the main and the row backgrounds to the night colours.
		MySharedPreferences.getMySharedPreferences(controller.get()).setValue(CommonUtils.NIGHT_MODE, "1");
		controller.pause().resume();
		assertEquals(controller.get().getResources().getColor(R.color.background_night),
				((ColorDrawable) main.getBackground()).getColor());
		View row = controller.get().findViewById(R.id.setting_layout);
		assertEquals(controller.get().getResources().getColor(R.color.item_night),
				((ColorDrawable) row.getBackground()).getColor());
	}
}
