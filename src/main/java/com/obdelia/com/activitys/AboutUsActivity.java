/*
 * An Activity subclass that adds no behaviour of its own.
 */
package com.obdelia.com.activitys;

import android.app.Activity;

public class AboutUsActivity extends Activity {
}
