/*
 * Clicks every row of the user center, signed out and then signed in, and checks which screen each
 * click starts and with what extras. Signed out, the account rows lead to login, with a tag naming
 * the caller, while settings, feedback, about, offers, guide and rating open directly. Signed in,
 * the same rows open the profile, the recharge form and web pages whose URLs carry the token or
 * the user id. The last step builds the consume page from its intent to check the receiving side.
 */
package com.obdelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdelia.com.activitys.AboutUsActivity;
import com.obdelia.com.activitys.FeedbackActivity;
import com.obdelia.com.activitys.GeneralActivity;
import com.obdelia.com.activitys.GuideActivity;
import com.obdelia.com.activitys.LoginActivity;
import com.obdelia.com.activitys.OfferWallActivity;
import com.obdelia.com.activitys.RechargeWayActivity;
import com.obdelia.com.activitys.SettingActivity;
import com.obdelia.com.activitys.UpdateMiMa;
import com.obdelia.com.activitys.UserInfoActivity;
import com.obdelia.com.common.Constants;
import com.obdelia.com.utils.MySharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Each row of the user center opens what PersonCenterFragment.onClick names. */
public class UserCenterRowsTest extends AppTestBase {

	/**
	 * Compares class names, since a started intent carries its target as a component name rather
	 * than a class object.
	 */
	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void signedOutRowsOpenLoginOrTheirScreens() {
		Activity main = startMain().get();
		assertOpens(LoginActivity.class, click(main, R.id.userlayout));
		assertOpens(LoginActivity.class, click(main, R.id.rechargeBtn));
		Intent signIn = click(main, R.id.sign_in_layout);
		assertOpens(LoginActivity.class, signIn);
		assertEquals("SignInActivity", signIn.getStringExtra("tag"));
		// The newflagtv badge is visible until the baoyue row is clicked. That click saves newflag
		// as 1 even while signed out.
		assertEquals(View.VISIBLE, main.findViewById(R.id.newflagtv).getVisibility());
		Intent baoyue = click(main, R.id.baoyue_layout);
		assertEquals("LOGINTAG", baoyue.getStringExtra("tag"));
		assertEquals("1", MySharedPreferences.getMySharedPreferences(main).getValue("newflag", "0"));

		assertOpens(UpdateMiMa.class, click(main, R.id.modify_password_layout));
		assertOpens(SettingActivity.class, click(main, R.id.setting_layout));
		assertOpens(FeedbackActivity.class, click(main, R.id.feedback_layout));
		assertOpens(AboutUsActivity.class, click(main, R.id.about_layout));
		assertOpens(OfferWallActivity.class, click(main, R.id.offerswall_layout));
		Intent guide = click(main, R.id.guide_layout);
		assertOpens(GuideActivity.class, guide);
		assertEquals("PersonCenterFragment", guide.getStringExtra("tag"));
		// The rate row starts a view of the app's own market listing, identified by the package
		// name.
		Intent rate = click(main, R.id.pingjia_layout);
		assertEquals("market://details?id=com.obdelia.com", rate.getDataString());
		// The wonderful app row starts nothing and leaves the main activity open.
		assertNull(click(main, R.id.wonderful_app_layout));
		assertFalse(main.isFinishing());
	}

	@Test
	public void signedInRowsOpenProfileRecordsAndPages() {
		signIn("1001", "tok-1001");
		ActivityController<?> controller = startMain();
		Activity main = controller.get();
		assertOpens(UserInfoActivity.class, click(main, R.id.userlayout));
		assertOpens(RechargeWayActivity.class, click(main, R.id.rechargeBtn));
		Intent consume = click(main, R.id.consume_layout);
		assertOpens(GeneralActivity.class, consume);
		assertEquals("消费记录", consume.getStringExtra("title"));
		assertEquals("https://app.bookapp.example/user-user_expend_detail?token=tok-1001", consume.getStringExtra("url"));
		Intent recharge = click(main, R.id.recharge_layout);
		assertEquals("充值记录", recharge.getStringExtra("title"));
		assertEquals("https://app.bookapp.example/user-user_recharge_detail?token=tok-1001", recharge.getStringExtra("url"));
		assertEquals(String.format(Constants.SIGN_IN_URL, "tok-1001"), click(main, R.id.sign_in_layout).getStringExtra("url"));
		assertEquals(String.format(Constants.BAOYUE_URL, "tok-1001"), click(main, R.id.baoyue_layout).getStringExtra("url"));
		// The badge is checked after a pause and resume, the point where the screen is expected to
		// reflect the newflag saved by the baoyue click.
		controller.pause().resume();
		assertEquals(View.GONE, main.findViewById(R.id.newflagtv).getVisibility());
		Intent exchange = click(main, R.id.huodong_layout);
		assertEquals("活动兑换", exchange.getStringExtra("title"));
		// Unlike the record pages, the exchange URL takes the user id, 1001, as an appended query
		// parameter instead of the token.
		assertEquals(Constants.HUODONG_DUIHUAN_URL + "&userid=1001", exchange.getStringExtra("url"));

		// Building GeneralActivity from the consume intent checks that the title extra fills the
		// top bar and that the url extra is what the web view loads.
		Activity page = Robolectric.buildActivity(GeneralActivity.class, consume).setup().get();
		assertEquals("消费记录", ((TextView) page.findViewById(R.id.topbar)).getText().toString());
		// The web view is found by position, as the second child of the parent that holds the top
		// bar layout.
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.topbar_layout).getParent()).getChildAt(1);
		assertEquals(consume.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
	}
}
