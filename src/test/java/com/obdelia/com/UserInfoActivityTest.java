/*
 * Opens the profile screen from the user center and checks several things: what it shows, how
 * phone and username edits reach the server, and how a camera or album image becomes a cropped
 * avatar that is shown, cached and uploaded. It also checks that logout signs the user out. Edits
 * run in ModifyUserInfoActivity, whose result the test hands back to the profile by hand with
 * receiveResult. Server-side effects are read back through server.account and waited on with
 * waitFor.
 */
package com.obdelia.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdelia.com.activitys.BookApp;
import com.obdelia.com.activitys.LoginActivity;
import com.obdelia.com.activitys.ModifyUserInfoActivity;
import com.obdelia.com.activitys.UserInfoActivity;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile screen, opened from the user center's header row, against the stub server. */
public class UserInfoActivityTest extends AppTestBase {
	/**
	 * Kept so that the logout test can resume the same user center after signing out.
	 */
	private ActivityController<?> main;

	/** Opens the profile once the user center's background avatar fetch has cached its copy. */
	private Activity openProfile(String uid) throws InterruptedException {
		signIn(uid, "tok-" + uid);
		main = startMain();
		// An account without a logo never gets a cache file, so for it the wait ends at once
		// instead of timing out.
		waitFor(() -> server.account(uid).logo == null || avatarCache(uid).exists());
		Intent intent = click(main.get(), R.id.userlayout);
		return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
	}

	@Test
	public void showsUserDetailsAndDefaultAvatar() throws Exception {
		// Account 1002 has no logo on the server, so nothing is cached and the photo falls back to
		// the default icon drawable.
		Activity profile = openProfile("1002");
		assertEquals("1002", text(profile, R.id.userid));
		assertEquals("夜读人", text(profile, R.id.username));
		assertEquals("13900001002", text(profile, R.id.phonenumber));
		assertEquals(R.drawable.usercentericon,
				shadowOf(((ImageView) profile.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());
	}

	private Activity openPhoneEdit(Activity profile) {
		Intent edit = click(profile, R.id.phone_layout);
		// A flag of 2 selects phone editing; the username test builds its own intent with flag 1.
		assertEquals(2, edit.getIntExtra("flag", 0));
		return Robolectric.buildActivity(ModifyUserInfoActivity.class, edit).setup().get();
	}

	@Test
	public void phoneEditIsStoredOnServerAndShown() throws Exception {
		Activity profile = openProfile("1001");
		Activity edit = openPhoneEdit(profile);
		EditText field = (EditText) edit.findViewById(R.id.modify_edit);
		assertEquals("13800001001", field.getText().toString());
		field.setText("13712345678");
		// Clicking the text layout submits the edit. The edit screen finishes at once, while the
		// update reaches the server in the background, hence the wait.
		click(edit, R.id.textlayout);
		assertTrue(edit.isFinishing());
		waitFor(() -> "13712345678".equals(server.account("1001").tel));
		// Once the edit's result code and intent are handed to the profile, both the number shown
		// and the current user's tel hold the new value.
		shadowOf(profile).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("13712345678", text(profile, R.id.phonenumber));
		assertEquals("13712345678", BookApp.getCurrentUser().getTel());
	}

	@Test
	public void usernameEditIsStoredOnServer() throws Exception {
		signIn("1001", "tok-1001");
		// Built directly rather than through the profile, carrying the flag, uid, token and
		// current username extras that the edit screen needs.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyUserInfoActivity.class)
				.putExtra("flag", 1).putExtra("uid", "1001").putExtra("token", "tok-1001").putExtra("username", "书友1001");
		Activity edit = Robolectric.buildActivity(ModifyUserInfoActivity.class, intent).setup().get();
		((EditText) edit.findViewById(R.id.modify_edit)).setText("夜读客");
		click(edit, R.id.textlayout);
		assertTrue(edit.isFinishing());
		waitFor(() -> "夜读客".equals(server.account("1001").name));
	}

	@Test
	public void phoneEditEmptyClosesAndOfflineToasts() throws Exception {
		Activity profile = openProfile("1001");
		Activity empty = openPhoneEdit(profile);
		((EditText) empty.findViewById(R.id.modify_edit)).setText("");
		click(empty, R.id.textlayout);
		assertTrue(empty.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

		Activity offline = openPhoneEdit(profile);
		// Going offline after the edit has opened keeps its prefilled number; submitting then
		// leaves the edit open and shows the network error toast.
		goOffline();
		click(offline, R.id.textlayout);
		assertFalse(offline.isFinishing());
		assertEquals(offline.getString(R.string.network_err), ShadowToast.getTextOfLatestToast());
	}

	private Intent chooseFromDialog(Activity profile, int button) {
		click(profile, R.id.user_image_layout);
		// The choice dialog's content holds one view group whose children are the buttons in
		// order: camera, album, and a third that starts nothing.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(button).performClick();
		return shadowOf(profile).getNextStartedActivity();
	}

	@Test
	public void avatarFromCameraOrAlbumIsCroppedShownCachedAndUploaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity profile = openProfile("1001");
		Intent camera = chooseFromDialog(profile, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(profile).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		// The crop asks for a square 320 pixel image returned in the result intent, which is why
		// the test answers with a 320 by 320 bitmap under data.
		assertEquals(320, crop.getIntExtra("outputX", 0));
		assertEquals(1, crop.getIntExtra("aspectY", 0));
		assertTrue(crop.getBooleanExtra("return-data", false));

		Intent album = chooseFromDialog(profile, 1);
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		Uri picked = Uri.parse("content://media/external/images/7");
		shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(profile).getNextStartedActivity();
		assertEquals(picked, crop.getData());

		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) profile.findViewById(R.id.photo)).getDrawable();
		assertEquals(320, shown.getBitmap().getWidth());
		// The cropped bitmap is shown and written to the avatar cache at once, while the upload
		// finishes later. The test therefore waits for the success toast and then compares the
		// cached bytes with what the server stored.
		assertTrue(avatarCache("1001").exists());
		byte[] saved = Files.readAllBytes(avatarCache("1001").toPath());
		waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(saved, server.account("1001").logo);

		assertNull(chooseFromDialog(profile, 2));
	}

	@Test
	public void logoutSignsOutAndOpensLogin() throws Exception {
		Activity profile = openProfile("1001");
		Intent login = click(profile, R.id.login_out_btn);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(profile.isFinishing());
		assertNull(BookApp.getCurrentUser());
		// Resuming the kept user center shows the signed-out name, since logout has cleared the
		// current user.
		main.pause().resume();
		assertEquals(main.get().getString(R.string.user_center_unlogin), text(main.get(), R.id.name));
	}
}
