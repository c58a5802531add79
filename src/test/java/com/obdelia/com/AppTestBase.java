/*
 * The base for the app's Robolectric tests. Each test gets the shared StubServer, no signed-in
 * user and an empty avatar cache. The helpers sign in the server's accounts, start MainActivity
 * and cut the network. They also drive the main looper, so that work posted from background
 * threads is delivered before the assertions run.
 */
package com.obdelia.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdelia.com.activitys.BookApp;
import com.obdelia.com.activitys.MainActivity;
import com.obdelia.com.beans.User;
import com.obdelia.com.common.Constants;
import com.obdelia.stub.StubServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the stub server before the app reads its address, and signs everybody out. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// All tests use one instance, taken from StubServer.shared.
		server = StubServer.shared();
		BookApp.setUser(null);
		// listFiles gives null when the folder does not exist yet, and the loop condition allows
		// for that.
		File[] cached = new File(Constants.OBDELIA_USER_ICON_IMGCACHE).listFiles();
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
	}

	/** Signs in the stub server's account uid, with its token or another one. */
	protected User signIn(String uid, String token) {
		// The name and phone come from the server's record. Passing a token other than the
		// account's lets a test sign in with a token that differs from the one on record.
		StubServer.Account a = server.account(uid);
		User user = new User();
		user.setUid(uid);
		user.setToken(token);
		user.setUsername(a.name);
		user.setTel(a.tel);
		BookApp.setUser(user);
		return user;
	}

	protected ActivityController<MainActivity> startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	protected static File avatarCache(String uid) {
		// The file name the app is expected to give a cached avatar for uid.
		return new File(Constants.OBDELIA_USER_ICON_IMGCACHE, uid + "_2clooicon.cach");
	}

	protected static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, NetUtils.checkNet answers TYPE_NONE, so
		// HttpComm.isNetworkAvalible is false.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling the main looper delivers messages posted by background threads, such as
			// handler messages, before the condition is tested.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails the test once 10000 ms have passed without the condition holding; otherwise it
			// waits 20 ms and tries again.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static Intent click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick returns false when the view has no click listener, and that fails the test.
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
		// The next activity the click started, or null when it started none.
		return shadowOf(activity).getNextStartedActivity();
	}
}
