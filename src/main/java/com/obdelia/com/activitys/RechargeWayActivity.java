/*
 * Uses a ConsumeZfb view as its whole screen. When the view reports a chosen way, the activity
 * opens the recharge page in GeneralActivity with the amount and the way.
 */
package com.obdelia.com.activitys;

import android.app.Activity;
import android.os.Bundle;

import com.obdelia.com.common.Constants;
import com.obdelia.com.singlebook.DataCallBack;
import com.obdelia.com.utils.CommonUtils;

/**
 * Shows the recharge form; the way it reports (1 app, 2 wap) and the amount open the recharge page.
 */
public class RechargeWayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ConsumeZfb form = new ConsumeZfb(this);
		setContentView(form);
		form.setOnAlipayPlugClick(new DataCallBack<Integer>() {
			@Override
			public void callBack(Integer way) {
				// Example: amount 50.7 and way 2 give RECHARGE_URL + "&money=50&way=2", since the
				// cast drops any fraction. goGeneralActivity then puts the token into the %s.
				CommonUtils.goGeneralActivity(RechargeWayActivity.this, "充值",
						Constants.RECHARGE_URL + "&money=" + (long) form.getMoney() + "&way=" + way);
			}
		});
	}
}
