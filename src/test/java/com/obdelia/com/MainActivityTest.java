/*
 * Checks a fresh MainActivity with nobody signed in. It tests the top bar title, the signed-out
 * name text and the default avatar resource. It also checks that every section shown only to
 * signed-in users is hidden.
 */
package com.obdelia.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

/** The start: MainActivity shows the user center; with nobody signed in, its signed-out state. */
public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsSignedOutUserCenter() {
		Activity main = startMain().get();
		assertEquals("个人中心", ((TextView) main.findViewById(R.id.topbar)).getText().toString());
		assertEquals(main.getString(R.string.user_center_unlogin),
				((TextView) main.findViewById(R.id.name)).getText().toString());
		assertEquals(R.drawable.usercentericon,
				shadowOf(((ImageView) main.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());
		// Each of these layouts must be GONE, not merely INVISIBLE, so that none of them takes up
		// space.
		for (int id : new int[] { R.id.yuepiao_tuijianpiao_layout, R.id.record_layout, R.id.moneylayout,
				R.id.offerswall_layout, R.id.sign_in_layout, R.id.huodong_layout }) {
			assertEquals(View.GONE, main.findViewById(id).getVisibility());
		}
	}
}
