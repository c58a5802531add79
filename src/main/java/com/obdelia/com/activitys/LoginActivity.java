/*
 * CommonUtils.goToLogin opens this screen with a "tag" extra, and the class itself declares no
 * members.
 */
package com.obdelia.com.activitys;

import android.app.Activity;

public class LoginActivity extends Activity {
}
