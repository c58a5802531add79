/*
 * Has no members, so it adds nothing to Activity.
 */
package com.obdelia.com.activitys;

import android.app.Activity;

public class GuideActivity extends Activity {
}
