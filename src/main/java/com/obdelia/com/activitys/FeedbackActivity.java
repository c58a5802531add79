/*
 * Declares no members, so it behaves as a plain Activity.
 */
package com.obdelia.com.activitys;

import android.app.Activity;

public class FeedbackActivity extends Activity {
}
