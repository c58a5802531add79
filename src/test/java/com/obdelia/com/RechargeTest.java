/*
 * Drives the recharge form from a signed-in user center and checks two things: the page URL it
 * builds from the token, amount and payment way, and its refusals for a bad amount, a signed-out
 * user and no network. Each test opens a fresh form through openForm, then types an amount and
 * presses the go button through submit.
 */
package com.obdelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.obdelia.com.activitys.BookApp;
import com.obdelia.com.activitys.GeneralActivity;
import com.obdelia.com.activitys.RechargeWayActivity;
import com.obdelia.com.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The recharge form, opened by the user center's recharge button. */
public class RechargeTest extends AppTestBase {

	/**
	 * Signs in first, so the user center's recharge button yields the form's intent rather than
	 * the login screen. The intent is then built into a fully set-up activity.
	 */
	private Activity openForm() {
		signIn("1001", "tok-1001");
		Intent intent = click(startMain().get(), R.id.rechargeBtn);
		return Robolectric.buildActivity(RechargeWayActivity.class, intent).setup().get();
	}

	private static Intent submit(Activity form, String amount) {
		((EditText) form.findViewById(R.id.consume_zfb_input)).setText(amount);
		return click(form, R.id.consume_zfb_go);
	}

	@Test
	public void amountAndWayOpenRechargePage() {
		Activity form = openForm();
		Intent page = submit(form, "30");
		assertEquals(GeneralActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(String.format(Constants.RECHARGE_URL, "tok-1001") + "&money=30&way=1", page.getStringExtra("url"));
		((RadioButton) form.findViewById(R.id.alipay_wap)).setChecked(true);
		assertEquals(String.format(Constants.RECHARGE_URL, "tok-1001") + "&money=5&way=2",
				submit(form, "5").getStringExtra("url"));
	}

	@Test
	public void refusals() {
		Activity form = openForm();
		EditText input = (EditText) form.findViewById(R.id.consume_zfb_input);
		assertEquals(InputType.TYPE_CLASS_NUMBER, input.getInputType());
		// The empty string and zero each bring up the same info dialog and start no page. Each
		// dialog is dismissed before the next amount is tried.
		for (String amount : new String[] { "", "0" }) {
			assertNull(submit(form, amount));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("请输入1以上的整数", shadowOf(dialog).getMessage().toString());
			assertEquals(R.drawable.infoicon, shadowOf(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
			dialog.dismiss();
		}
		// The user stays signed out for the offline case below, yet that submit must still show
		// the network error toast rather than the sign-in one.
		BookApp.setUser(null);
		assertNull(submit(form, "30"));
		assertEquals("请先登录~", ShadowToast.getTextOfLatestToast());
		goOffline();
		assertNull(submit(form, "30"));
		assertEquals(form.getString(R.string.network_err), ShadowToast.getTextOfLatestToast());
	}
}
