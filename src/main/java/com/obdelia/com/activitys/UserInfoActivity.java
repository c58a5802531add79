/*
 * Profile screen showing the current user's id, name, phone and avatar, with logout, phone editing
 * and avatar replacement. onResume reloads the user from BookApp and redraws, so changes saved
 * elsewhere appear on return. Phone edits go through ModifyUserInfoActivity and come back through
 * onActivityResult, which writes the new number into the shared user. Avatar replacement chains
 * three activity results: camera or gallery, then the system crop intent, then showResizeImage.
 * That last step shows the bitmap, caches it under a uid-based file name that updateUi later
 * reads, and uploads it with PostUsericonTask.
 */
package com.obdelia.com.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdelia.base.util.StorageUtils;
import com.obdelia.base.util.ViewUtils;
import com.obdelia.com.R;
import com.obdelia.com.beans.User;
import com.obdelia.com.common.Constants;
import com.obdelia.com.common.Util;
import com.obdelia.com.task.PostUsericonTask;
import com.obdelia.com.utils.CommonUtils;
import com.obdelia.com.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UserInfoActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "UserInfoActivity";
	private RelativeLayout mianlayout;
	private RelativeLayout topbarlayout;

	private TextView title;
	private ImageButton backBtn;
	private User user = null;
	private Dialog dialog = null;
	private CircleImageView photoImage;
	private TextView userid;
	private TextView usernameTv;
	private TextView phonenumberTv;
	private Button loginOutBtn;
	private Button cancleBtn;
	private String name, phone;
	private String uid;
	private RelativeLayout modifyUsericonLayout;
	private RelativeLayout modifyUsernameLayout;
	private RelativeLayout useridLayout;
	private RelativeLayout modifyTeleLayout;

	/**
	 * Bitmap returned by the crop step, kept so onStop can pass it to Util.recycleBitmap.
	 */
	private Bitmap photo = null;
	private Bitmap profileImageBitmap;

	/**
	 * These request codes must stay distinct from 2000 and 2001, the name and phone edits handled
	 * in onActivityResult.
	 */
	private static final int CAMERA_REQUEST_CODE = 2002;// 相机
	private static final int IMAGE_REQUEST_CODE = 2003;// 相册
	private static final int CROP_REQUEST_CODE = 2004;// 裁剪

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == backBtn.getId()) {
			finish();
		} else if (id == loginOutBtn.getId()) {
			// Calls CommonUtils.logout, opens the login screen, then finishes so this profile is
			// not left on the back stack.
			CommonUtils.logout(this);
			CommonUtils.goToLogin(this, "");
			finish();
		} else if (id == cancleBtn.getId() || id == modifyUsernameLayout.getId()) {
			// no action for these views
		} else if (id == modifyTeleLayout.getId()) {
			// Opens the phone editor with flag 2, using uid and token from the user loaded in
			// onResume; its reply arrives under request code 2001.
			Intent intent = new Intent(this, ModifyUserInfoActivity.class);
			intent.putExtra("tele", phone);
			intent.putExtra("uid", user.getUid());
			intent.putExtra("token", user.getToken());
			intent.putExtra("flag", 2);
			startActivityForResult(intent, 2001);
		} else if (id == modifyUsericonLayout.getId()) {
			// The three listeners are, in order, camera, album and cancel. Each one cancels the
			// dialog held in the field, which is assigned when modifyiconDialog returns, before
			// any tap can be handled.
			dialog = CommonUtils.modifyiconDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.cancel();
					getPicFromCapture();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.cancel();
					getPicFromAlbum();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.cancel();
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		setContentView(R.layout.user_info);
		initViews();
		setTopBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// Reloading here rather than in onCreate picks up changes made on other screens, such as a
		// phone number saved through BookApp.setUser.
		user = BookApp.getCurrentUser();
		updateUi();
		CommonUtils.setTitlebarBackgroundByDayOrNight(this, topbarlayout);
		CommonUtils.setBackgroundByDayOrNight(this, mianlayout);
		CommonUtils.setItemBackgroundByDayOrNight(this, modifyUsericonLayout);
		CommonUtils.setItemBackgroundByDayOrNight(this, modifyUsernameLayout);
		CommonUtils.setItemBackgroundByDayOrNight(this, modifyTeleLayout);
		CommonUtils.setItemBackgroundByDayOrNight(this, useridLayout);

	}

	@Override
	protected void onStop() {
		super.onStop();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Util.recycleBitmap(photo);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void updateUi() {
		if (user != null && user.getUid() != null) {
			uid = user.getUid();
			name = user.getUsername();
			phone = user.getTel();
			profileImageBitmap = user.getProfileImage();
			// Same file name that showResizeImage writes; uid 1001 gives 1001_2clooicon.cach in
			// the cache directory. With no file, the default icon is shown.
			File file = new File(Constants.OBDELIA_USER_ICON_IMGCACHE, uid + "_2clooicon.cach");
			Drawable d = null;
			if (!file.exists()) {
				photoImage.setImageResource(R.drawable.usercentericon);
			} else {
				Uri uri = Uri.fromFile(file);
				try {
					InputStream in = getContentResolver().openInputStream(uri);
					// If opening or reading fails, the exception is only printed and d stays null,
					// so the image view is cleared rather than kept on the old picture.
					d = Drawable.createFromStream(in, null);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				photoImage.setImageDrawable(d);
			}
		}
		// Runs even with no user or uid, so the views get whatever the fields last held, which is
		// null on first display.
		userid.setText(uid);
		usernameTv.setText(name);
		phonenumberTv.setText(phone);

	}

	private void initViews() {
		topbarlayout = (RelativeLayout) findViewById(R.id.topbar_layout);
		mianlayout = (RelativeLayout) findViewById(R.id.userlayout);
		title = (TextView) findViewById(R.id.topbar);
		backBtn = (ImageButton) findViewById(R.id.back);
		photoImage = (CircleImageView) findViewById(R.id.photo);
		userid = (TextView) findViewById(R.id.userid);
		usernameTv = (TextView) findViewById(R.id.username);

		phonenumberTv = (TextView) findViewById(R.id.phonenumber);
		loginOutBtn = (Button) findViewById(R.id.login_out_btn);
		cancleBtn = (Button) findViewById(R.id.cancle_btn);

		modifyUsericonLayout = (RelativeLayout) findViewById(R.id.user_image_layout);
		modifyUsernameLayout = (RelativeLayout) findViewById(R.id.username_layout);
		modifyTeleLayout = (RelativeLayout) findViewById(R.id.phone_layout);
		useridLayout = (RelativeLayout) findViewById(R.id.userid_layout);

		backBtn.setOnClickListener(this);
		loginOutBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		modifyUsericonLayout.setOnClickListener(this);
		modifyTeleLayout.setOnClickListener(this);

	}

	private void setTopBar() {
		backBtn.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.modify_title));
	}

	/**
	 * 从相机获取
	 */
	private void getPicFromCapture() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// With external storage, the camera writes the full image to the 2clooheader.jpg path
			// from getImageUri. The CAMERA_REQUEST_CODE handler reads that same path, so the two
			// must match.
			if (StorageUtils.externalMemoryAvailable()) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
			}
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从相册获取
	 */
	private void getPicFromAlbum() {
		try {
			Intent intent = new Intent();
			// Accepts any image type; the chosen item's Uri comes back as data.getData() under
			// IMAGE_REQUEST_CODE.
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用图片系统裁剪
	 * 
	 * @param uri
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		// Requests a square 320 by 320 JPEG crop. Through return-data, it also asks for the bitmap
		// itself in the result's "data" extra, which showResizeImage reads.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, CROP_REQUEST_CODE);
	}

	/**
	 * 裁剪返回
	 */
	@SuppressLint("NewApi")
	private void showResizeImage(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// A result without a "data" parcel leaves photo null, and the avatar is not changed.
			photo = extras.getParcelable("data");
			if (photo != null) {
				Drawable drawable = new BitmapDrawable(photo);
				photoImage.setImageDrawable(drawable);
				String bitmapName = uid + "_2clooicon.cach";

				// Saves before building the File, so the upload task gets a path that already
				// holds the new image.
				Util.savePhotoToSd(photo, Constants.OBDELIA_USER_ICON_IMGCACHE, bitmapName);
				File file = new File(new File(Constants.OBDELIA_USER_ICON_IMGCACHE), bitmapName);
				PostUsericonTask postUsericonTask = new PostUsericonTask(this, uid, user.getToken(), file);
				postUsericonTask.execute();
			}
		}
	}

	/**
	 * 设置头像path
	 * */
	private Uri getImageUri() {
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "2clooheader.jpg"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are dropped for every request, so backing out of the editor, camera,
		// picker or crop changes nothing. Any other result code, including the editor's 2001, is
		// handled by request code.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 2000:
				if (data != null) {
					String username = data.getStringExtra("modifyname");
					usernameTv.setText(username);
				}
				break;
			case 2001:
				if (data != null) {
					String tele = data.getStringExtra("modifytele");
					phonenumberTv.setText(tele);
					user.setTel(tele);
					// Every other field is written back with its current value. Only tel changes
					// before the object is passed to BookApp.setUser for other screens.
					user.setBaoYue(user.isBaoYue());
					user.setBtel(user.getBtel());
					user.setCode(user.getCode());
					user.setEmail(user.getEmail());
					user.setLogo(user.getLogo());
					user.setPassword(user.getPassword());
					user.setRemain(user.getRemain());
					user.setToken(user.getToken());
					user.setUid(user.getUid());
					user.setUsername(user.getUsername());
					user.setVipLevel(user.getVipLevel());
					BookApp.setUser(user);
				}
				break;
			case CAMERA_REQUEST_CODE:
				// The camera's result intent is not read; the image is expected in the temp file.
				// Without external storage no output path was given, so a toast is shown instead
				// of cropping.
				if (StorageUtils.externalMemoryAvailable()) {
					File tempFile = new File(Environment.getExternalStorageDirectory(), "2clooheader.jpg");
					cropImage(Uri.fromFile(tempFile));
				} else {
					ViewUtils.toastOnUI(this, "未找到SD卡", Toast.LENGTH_SHORT);
				}
				break;
			case IMAGE_REQUEST_CODE:
				if (data != null) {
					cropImage(data.getData());
				}
				break;
			case CROP_REQUEST_CODE:
				if (data != null) {
					showResizeImage(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
