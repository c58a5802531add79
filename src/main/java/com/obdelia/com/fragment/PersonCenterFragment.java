/*
 * Shows the user center screen. It inflates the layout and looks up its views through the host
 * activity, and it routes every clickable row to one onClick dispatcher. On each resume it reads
 * the current user from BookApp and shows or hides sections depending on whether the uid is
 * non-empty. It then loads the cached avatar, applies day or night backgrounds through
 * CommonUtils, and starts SyncUserInfoThread, which reports back through handler. A separate
 * ActiveViewShowThread, started once per activity creation, asks the server whether the huodong
 * section applies. It stores the answer in isHaveActivity and posts message 2 so handler can
 * update visibility.
 */
package com.obdelia.com.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdelia.base.util.LogUtils;
import com.obdelia.com.R;
import com.obdelia.com.activitys.AboutUsActivity;
import com.obdelia.com.activitys.BookApp;
import com.obdelia.com.activitys.FeedbackActivity;
import com.obdelia.com.activitys.GeneralActivity;
import com.obdelia.com.activitys.GuideActivity;
import com.obdelia.com.activitys.LoginActivity;
import com.obdelia.com.activitys.OfferWallActivity;
import com.obdelia.com.activitys.RechargeWayActivity;
import com.obdelia.com.activitys.SettingActivity;
import com.obdelia.com.activitys.UpdateMiMa;
import com.obdelia.com.activitys.UserInfoActivity;
import com.obdelia.com.adapters.ImageviewPageAdapter;
import com.obdelia.com.beans.User;
import com.obdelia.com.beans.UserCenterNewbean;
import com.obdelia.com.common.Constants;
import com.obdelia.com.common.Util;
import com.obdelia.com.http.HttpComm;
import com.obdelia.com.http.HttpImpl;
import com.obdelia.com.threads.SyncUserInfoThread;
import com.obdelia.com.utils.CommonUtils;
import com.obdelia.com.utils.MySharedPreferences;
import com.obdelia.com.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterFragment extends Fragment implements
		View.OnClickListener {

	private RelativeLayout loginLayout;
	private RelativeLayout consumeRecordeLayout;
	private RelativeLayout moneyLayout;
	private RelativeLayout consumeLayout;
	private RelativeLayout rechargeLayout;
	private RelativeLayout modifyPasswordLayout;
	private RelativeLayout ohterSettingslayout;
	private RelativeLayout settingsLayout;
	private RelativeLayout pingjiaLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout guideLayout;
	private RelativeLayout aboutUsLayout;
	private RelativeLayout wonderfulAppLayout;
	private RelativeLayout offersLayout;
	private RelativeLayout signinlayout;
	private RelativeLayout baoyuelayout;
	private RelativeLayout huodongLayout;
	private View line_sign_top;
	private View line_sign_bottom;
	private View line_huodong;
	private View line_active_bottom;
	private ViewPager huodongImageView;
	/**
	 * Pages for the huodong ViewPager; created in initView and filled in onActivityCreated, so
	 * initView must run before anything is added.
	 */
	private ArrayList<Fragment> list;
	private View line1;
	private View line2;
	private View line3;
	private View line4;
	private View line5;
	private View line6;
	private View line7;
	private View line8;
	private View line9;
	private View line10;
	
	private TextView title_tv;
	private TextView money;
	private Button rechargeBtn;
	/**
	 * Bitmap made from a freshly downloaded avatar in handler message 1; it stays null when the
	 * avatar came from the cache file, and onStop recycles it.
	 */
	private Bitmap photo = null;
	private RelativeLayout topbarlayout;
	private LinearLayout mainLayout;

	private User user = null;
	private CircleImageView photoImage;
	
	private TextView username;
	private TextView shuquan;
	private TextView yuepiao;
	private TextView tuijianpiao;
	private View xuxian1;
	private View xuxian2;
	private View xuxian3;
	private View xuxian4;
	private View xuxian5;
	private View xuxian6;
	private View xuxian7;
	
	private TextView newflag;
	/**
	 * The most recent sync thread started by getInfo; handler reads its userinfo field when
	 * message 1 arrives, so a later thread replaces the result source.
	 */
	private SyncUserInfoThread info;
	private UserCenterNewbean userbean;
	private RelativeLayout tuijianlayout;
	private RelativeLayout yuepiaolayout;
	
	/**
	 * uid and token are copied from the user in getInfo; handler reuses uid to name the avatar
	 * cache file, so they must be set before message 1 is handled.
	 */
	private String token;
	private String uid;
	
	/**
	 * Page name reported to MobclickAgent, started in onResume and ended in onPause so each visit
	 * is counted as one page session.
	 */
	private final String mPageName = "PersonCenterFragment";
	private LinearLayout yuepiaoAndTuijianpiaoLayout;
	/**
	 * Written by ActiveViewShowThread and read by onResume and handler message 2; it stays false
	 * until the server replies with a code other than "0", so a resume before that reply keeps
	 * huodongLayout hidden.
	 */
	private boolean isHaveActivity = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.usercenter, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The thread is started before the views exist. Its result only reaches the views through
		// handler message 2, which is handled after this callback returns, by which time initView
		// has assigned them.
		new ActiveViewShowThread().start();
		
		// Views are looked up with getActivity().findViewById, which only finds them once this
		// fragment's layout is in the activity hierarchy, hence this callback rather than
		// onCreateView.
		initView();
		setTopBar();
		initClickEvent();
		// Adds the single page to list, which must already exist from initView; a list.add before
		// initView would throw NullPointerException.
		list.add(ImageFragment.getImageFragment(R.drawable.huodong_top,Constants.HUODONG_URL,"年末巨献，给力优惠"));
		// The pages are fragments nested inside this one, so they are managed by the child
		// fragment manager rather than the activity's.
		huodongImageView.setAdapter(new ImageviewPageAdapter(
				getChildFragmentManager(), list));
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onResume() {
		// The user is re-read on every resume so that login or logout in another screen is
		// reflected when returning here.
		user = BookApp.getCurrentUser();
		// Three cases: no user, a user with a non-empty uid, and a user whose uid is null or
		// empty. The first and last show the logged-out state, and only the middle one shows
		// counts, records and the avatar.
		if (user==null) {
			username.setText(getResources().getString(R.string.user_center_unlogin));
			this.photoImage.setImageResource(R.drawable.usercentericon);
			yuepiaoAndTuijianpiaoLayout.setVisibility(View.GONE);
			consumeRecordeLayout.setVisibility(View.GONE);
			moneyLayout.setVisibility(View.GONE);
			offersLayout.setVisibility(View.GONE);
			signinlayout.setVisibility(View.GONE);
			huodongLayout.setVisibility(View.GONE);
		}else if (!TextUtils.isEmpty(user.getUid())) {
			username.setText(user.getUsername());
			yuepiaoAndTuijianpiaoLayout.setVisibility(View.VISIBLE);
			consumeRecordeLayout.setVisibility(View.VISIBLE);
			// offersLayout is not made visible here; its visibility is decided later by the
			// show_offers flag in handler message 1.
			moneyLayout.setVisibility(View.VISIBLE);
			signinlayout.setVisibility(View.VISIBLE);
			// huodongLayout only appears when the server check has already succeeded; otherwise
			// message 2 shows it later.
			if (isHaveActivity) {
				huodongLayout.setVisibility(View.VISIBLE);
			}
			
			// The avatar cache file is the uid plus "_2clooicon.cach" inside
			// OBDELIA_USER_ICON_IMGCACHE, e.g. uid "123" gives "123_2clooicon.cach".
			File f = new File(Constants.OBDELIA_USER_ICON_IMGCACHE, user.getUid() + "_2clooicon.cach");
			Drawable d = null;
			// Without a cache file the default icon is shown, and handler message 1 later
			// downloads and saves the avatar under this same name.
			if (!f.exists()) {
				this.photoImage.setImageResource(R.drawable.usercentericon);
			}else {
				Uri uri = Uri.fromFile(f);
				try {
					InputStream in = getActivity().getContentResolver().openInputStream(uri);
					d = Drawable.createFromStream(in, null);
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// If opening or decoding the file fails, d is still null and the image view is
				// cleared rather than showing the default icon.
				this.photoImage.setImageDrawable(d);
			}
		}else {
			username.setText(getResources().getString(R.string.user_center_unlogin));
			this.photoImage.setImageResource(R.drawable.usercentericon);
			yuepiaoAndTuijianpiaoLayout.setVisibility(View.GONE);
			consumeRecordeLayout.setVisibility(View.GONE);
			moneyLayout.setVisibility(View.GONE);
			offersLayout.setVisibility(View.GONE);
			signinlayout.setVisibility(View.GONE);
		}
		// The badge is hidden once the preference "newflag" equals "1", which the baoyue click
		// sets; nothing in this class shows it again after that.
		if (MySharedPreferences.getMySharedPreferences(getActivity()).getValue("newflag", "0").equals("1")) {
			newflag.setVisibility(View.GONE);
		}
		
		// Backgrounds are reapplied on each resume so a day or night mode switch made elsewhere
		// takes effect when returning.
		CommonUtils.setTitlebarBackgroundByDayOrNight(getActivity(), topbarlayout);
		CommonUtils.setBackgroundByDayOrNight(getActivity(), mainLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), loginLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), consumeRecordeLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), moneyLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), consumeLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), rechargeLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), modifyPasswordLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), ohterSettingslayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), settingsLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), pingjiaLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), feedbackLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), guideLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), aboutUsLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), wonderfulAppLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), offersLayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), signinlayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), baoyuelayout);
		CommonUtils.setItemBackgroundByDayOrNight(getActivity(), huodongLayout);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line1);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line2);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line3);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line4);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line5);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line6);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line7);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line8);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line9);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line10);
		
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line_sign_top);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line_sign_bottom);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line_huodong);
		CommonUtils.setFengexianBackgroundByDayOrNight(getActivity(), line_active_bottom);
		
		CommonUtils.setxuxianBackgroundByDayOrNight(getActivity(), xuxian1);
		CommonUtils.setxuxianBackgroundByDayOrNight(getActivity(), xuxian2);
		CommonUtils.setxuxianBackgroundByDayOrNight(getActivity(), xuxian3);
		CommonUtils.setxuxianBackgroundByDayOrNight(getActivity(), xuxian4);
		CommonUtils.setxuxianBackgroundByDayOrNight(getActivity(), xuxian5);
		CommonUtils.setxuxianBackgroundByDayOrNight(getActivity(), xuxian6);
		CommonUtils.setxuxianBackgroundByDayOrNight(getActivity(), xuxian7);
		
		CommonUtils.setYuepiaoAndTuijianBackgroundByDayOrNight(getActivity(), yuepiaolayout);
		CommonUtils.setYuepiaoAndTuijianBackgroundByDayOrNight(getActivity(), tuijianlayout);
		
		CommonUtils.setNewflagBackgroundByDayOrNight(getActivity(), newflag);
		
		
		CommonUtils.setRedButtonbackgroundByDayOrNight(getActivity(), rechargeBtn);
		
		// Sync starts after the visibility work above, so handler results land on views already in
		// their logged-in or logged-out state.
		getInfo();
		
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Frees the downloaded avatar bitmap when the screen is no longer visible; the image view
		// keeps its own drawable.
		Util.recycleBitmap(photo);
	}

	/**
	 * Starts a sync only when there is a user, the fragment is attached, the uid is non-empty and
	 * the network is available. Otherwise the counts keep whatever text they had.
	 */
	private void getInfo() {
		if (user!=null) {
			uid = user.getUid();
			token = user.getToken();
			if (getActivity()!=null&&!TextUtils.isEmpty(uid)) {
				if (HttpComm.isNetworkAvalible(getActivity())) {
					// The thread receives handler and, as handler's cases show, reports with
					// message 1 for success and 0 for failure.
					info = new SyncUserInfoThread(getActivity(), handler, uid, token);
					info.start();
				}
			}
		}
	}

	private void initView() {
		topbarlayout = (RelativeLayout) getActivity().findViewById(R.id.topbar_layout);
		mainLayout = (LinearLayout) getActivity().findViewById(R.id.mainlayout);
		title_tv = (TextView) getActivity().findViewById(R.id.topbar);
		loginLayout = (RelativeLayout) getActivity().findViewById(R.id.userlayout);
		photoImage = (CircleImageView) getActivity().findViewById(R.id.photo);
		username = (TextView) getActivity().findViewById(R.id.name);
		money = (TextView) getActivity().findViewById(R.id.money);
		shuquan = (TextView) getActivity().findViewById(R.id.shuquan);
		yuepiao = (TextView) getActivity().findViewById(R.id.yuepiao_count);
		tuijianpiao = (TextView) getActivity().findViewById(R.id.tuijianpiao_count);
		newflag = (TextView) getActivity().findViewById(R.id.newflagtv);
		line1 = getActivity().findViewById(R.id.line1);
		line2 = getActivity().findViewById(R.id.line2);
		line3 = getActivity().findViewById(R.id.line3);
		line4 = getActivity().findViewById(R.id.line4);
		line5 = getActivity().findViewById(R.id.line5);
		line6 = getActivity().findViewById(R.id.line6);
		line7 = getActivity().findViewById(R.id.line7);
		line8 = getActivity().findViewById(R.id.line8);
		line9 = getActivity().findViewById(R.id.line9);
		line10 = getActivity().findViewById(R.id.line10);
		line_sign_top = getActivity().findViewById(R.id.line_sign_top);
		line_sign_bottom = getActivity().findViewById(R.id.line_sign_bottom);
		line_huodong = getActivity().findViewById(R.id.line_huodong);
		line_active_bottom = getActivity().findViewById(R.id.line_active_bottom);
		xuxian1 = getActivity().findViewById(R.id.xuxian1);
		xuxian2 = getActivity().findViewById(R.id.xuxian2);
		xuxian3 = getActivity().findViewById(R.id.xuxian3);
		xuxian4 = getActivity().findViewById(R.id.xuxian4);
		xuxian5 = getActivity().findViewById(R.id.xuxian5);
		xuxian6 = getActivity().findViewById(R.id.xuxian6);
		xuxian7 = getActivity().findViewById(R.id.xuxian7);
		offersLayout = (RelativeLayout) getActivity().findViewById(
				R.id.offerswall_layout);
		// Created here so that onActivityCreated can add pages right after this method returns.
		list = new ArrayList<Fragment>();

		yuepiaoAndTuijianpiaoLayout = (LinearLayout) getActivity().findViewById(R.id.yuepiao_tuijianpiao_layout);
		yuepiaolayout = (RelativeLayout) getActivity().findViewById(R.id.yuepiao_layout);
		tuijianlayout = (RelativeLayout) getActivity().findViewById(R.id.tuijianpiao_layout);
		consumeRecordeLayout = (RelativeLayout) getActivity().findViewById(R.id.record_layout);
		moneyLayout = (RelativeLayout) getActivity().findViewById(R.id.moneylayout);
		money = (TextView) getActivity().findViewById(R.id.money);
		rechargeBtn = (Button)getActivity().findViewById(R.id.rechargeBtn);
		consumeLayout = (RelativeLayout) getActivity().findViewById(R.id.consume_layout);
		rechargeLayout = (RelativeLayout) getActivity().findViewById(R.id.recharge_layout);
		modifyPasswordLayout = (RelativeLayout) getActivity().findViewById(R.id.modify_password_layout);
		signinlayout = (RelativeLayout) getActivity().findViewById(R.id.sign_in_layout);
		baoyuelayout = (RelativeLayout) getActivity().findViewById(R.id.baoyue_layout);
		huodongLayout = (RelativeLayout) getActivity().findViewById(R.id.huodong_layout);
		ohterSettingslayout = (RelativeLayout) getActivity().findViewById(R.id.other_settings_layout);
		settingsLayout = (RelativeLayout) getActivity().findViewById(R.id.setting_layout);
		pingjiaLayout = (RelativeLayout) getActivity().findViewById(R.id.pingjia_layout);
		feedbackLayout = (RelativeLayout) getActivity().findViewById(R.id.feedback_layout);
		guideLayout = (RelativeLayout) getActivity().findViewById(R.id.guide_layout);
		aboutUsLayout = (RelativeLayout) getActivity().findViewById(R.id.about_layout);
		wonderfulAppLayout = (RelativeLayout) getActivity().findViewById(R.id.wonderful_app_layout);
		huodongImageView = (ViewPager) getActivity().findViewById(R.id.huodong_viewpager);
	}

	/**
	 * Every listener is this fragment, so onClick must tell the rows apart by view id.
	 */
	private void initClickEvent() {
		loginLayout.setOnClickListener(this);
		consumeLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		modifyPasswordLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		pingjiaLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		guideLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		wonderfulAppLayout.setOnClickListener(this);
		rechargeBtn.setOnClickListener(this);
		offersLayout.setOnClickListener(this);
		signinlayout.setOnClickListener(this);
		baoyuelayout.setOnClickListener(this);
		huodongLayout.setOnClickListener(this);
	}

	private void setTopBar() {
		if (getActivity() != null) {
			title_tv.setText(getActivity().getResources().getString(R.string.user_center_title));
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are compared against the fields rather than R.id constants, so each field must have
		// been assigned by initView before a click arrives.
		int id = v.getId();
		if (id == loginLayout.getId()) {
			Intent loginIntent;
			// A user counts as logged in only with a non-empty uid. That user goes to
			// UserInfoActivity; anyone else, including a user with an empty uid, goes to
			// LoginActivity.
			if (user!=null&&!TextUtils.isEmpty(user.getUid())) {
				loginIntent = new Intent(getActivity(), UserInfoActivity.class);
			}else {
				loginIntent = new Intent(getActivity(), LoginActivity.class);
			}
			startActivity(loginIntent);
		}else if (id == consumeLayout.getId()) {
			// This row checks only for a null user, not for an empty uid, unlike the login and
			// sign-in rows.
			if (user==null) {
				CommonUtils.goToLogin(getActivity(),"");
			}else {
				// The title and a URL template with one %s slot are handed to
				// CommonUtils.goGeneralActivity.
				CommonUtils.goGeneralActivity(getActivity(),"消费记录","https://app.bookapp.example/user-user_expend_detail?token=%s");
			}
		}else if (id == rechargeLayout.getId()) {
			if (user==null) {
				CommonUtils.goToLogin(getActivity(),"");
			}else {
				CommonUtils.goGeneralActivity(getActivity(), "充值记录", "https://app.bookapp.example/user-user_recharge_detail?token=%s");
			}
		}else if (id == modifyPasswordLayout.getId()) {
			Intent modifyPasswordIntent = new Intent(getActivity(),
					UpdateMiMa.class);
			// 修改密码
			startActivity(modifyPasswordIntent);
		}else if (id == settingsLayout.getId()) {
			Intent settingsIntent = new Intent(getActivity(),
					SettingActivity.class);
			// 其他设置
			startActivity(settingsIntent);
		}else if (id == pingjiaLayout.getId()) {
			// 评价
			appriase();
		}else if (id == feedbackLayout.getId()) {
			Intent feedbackIntent = new Intent(getActivity(),
					FeedbackActivity.class);
			// 读者反馈
			startActivity(feedbackIntent);
		}else if (id == guideLayout.getId()) {
			Intent guideIntent = new Intent(getActivity(), GuideActivity.class);
			guideIntent.putExtra("tag", "PersonCenterFragment");
			startActivity(guideIntent);
		}else if (id == aboutUsLayout.getId()) {
			Intent aboutIntent = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(aboutIntent);
		}else if (id == rechargeBtn.getId()) {
			// This check treats only a null uid as logged out; an empty uid still opens
			// RechargeWayActivity.
			if (BookApp.getCurrentUser() == null||BookApp.getCurrentUser().getUid()==null) {
				CommonUtils.goToLogin(getActivity(),"");
				return;
			}
			Intent rechargeIntent = new Intent(getActivity(),
					RechargeWayActivity.class);
			startActivity(rechargeIntent);
		} else if (id == wonderfulAppLayout.getId()) {
			
		} else if (id == offersLayout.getId()) {
			Intent offerwallIntent = new Intent(getActivity(),OfferWallActivity.class);
			startActivity(offerwallIntent);
			
		} else if (id == signinlayout.getId()) {
			if (user!=null&&!TextUtils.isEmpty(user.getUid())) {
				CommonUtils.goSignIn(getActivity());
			}else {
				// The tag "SignInActivity" passed to goToLogin differs from the "LOGINTAG" used by
				// the baoyue row.
				CommonUtils.goToLogin(getActivity(),"SignInActivity");
			}
			
		} else if (id == baoyuelayout.getId()) {
			// The flag is set before the login check, so even a logged-out click hides the newflag
			// badge on the next resume.
			MySharedPreferences.getMySharedPreferences(getActivity()).setValue("newflag", "1");
			if (user!=null&&!TextUtils.isEmpty(user.getUid())) {
				CommonUtils.goBaoyue(getActivity());
			}else {
				CommonUtils.goToLogin(getActivity(),"LOGINTAG");
			}
			
		} else if (id == huodongLayout.getId()) {
			// The uid is appended as a query parameter; for example, uid "123" gives
			// HUODONG_DUIHUAN_URL followed by "&userid=123".
			String url = Constants.HUODONG_DUIHUAN_URL+"&userid="+BookApp.getCurrentUser().getUid();
			Intent intent = new Intent(getActivity(), GeneralActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "活动兑换");
			intent.putExtra("from", "active");
			startActivity(intent);
			
		}
	}

	/**
	 * Receives results from both background threads. The what codes are 1 for a successful user
	 * sync, 0 for a failed sync and 2 for the huodong check result.
	 */
	Handler handler  = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Reads the result left in the thread's userinfo field; a null result leaves every
				// count and the avatar unchanged.
				userbean = info.userinfo;
				if (userbean != null) {
					money.setText(userbean.getYuedubi_count());
					shuquan.setText(userbean.getShuquan_count());
					yuepiao.setText(userbean.getYuepiao_count());
					tuijianpiao.setText(userbean.getTuijianpiao_count());
					// Only the exact string "1" shows the offers row; any other value hides it.
					if (userbean.getShow_offers().equals("1")) {
						offersLayout.setVisibility(View.VISIBLE);
					} else {
						offersLayout.setVisibility(View.GONE);
					}
					// Uses the uid saved by getInfo, the same name onResume reads, so a saved
					// avatar is found on the next resume.
					File f = new File(Constants.OBDELIA_USER_ICON_IMGCACHE, uid + "_2clooicon.cach");
					final String fileName = uid + "_2clooicon.cach";
					Drawable d = null;
					if (!f.exists()) {
						// The download runs off the handler's thread, and every view update from
						// it is posted back through handler so it runs on the handler's thread.
						new Thread(new Runnable() {
							
							public void run() {
								try {
									// This d shadows the outer local, which stays null in this
									// branch.
									final Drawable d = Util.getDrawableFromCache(getActivity(),
											userbean.getLogoUrl());
									if (d == null) {
										handler.post(new Runnable() {
											
											public void run() {
												 photoImage
														.setImageResource(R.drawable.usercentericon);
											}
										});
									} else {
										handler.post(new Runnable() {
											
											public void run() {
												photoImage.setImageDrawable(d);
												// On success the drawable is shown, kept as a bitmap
												// in photo for onStop to recycle, and written to the
												// cache directory so later resumes skip the
												// download.
												photo = Util.DrawableToBitmap(d);
												Util.savePhotoToSd(photo, Constants.OBDELIA_USER_ICON_IMGCACHE, fileName);
											}
										});
										
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}else {
						Uri uri = Uri.fromFile(f);
						try {
							// With the fragment detached the stream is not opened, d stays null
							// and the image view is cleared.
							if (getActivity()!=null) {
								InputStream in = getActivity().getContentResolver().openInputStream(uri);
								d = Drawable.createFromStream(in, null);
								in.close();
							}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						photoImage.setImageDrawable(d);
					}
				}
				break;
			case 0:
				if (getActivity()!=null) {
					// The toast is skipped when the fragment is detached, since there is no
					// context to show it in.
					Toast.makeText(getActivity(),  "获取信息失败",Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				// Even when the server reports that the section applies, huodongLayout stays
				// hidden for a null user, while the pager itself is still shown.
				if (isHaveActivity) {
					huodongImageView.setVisibility(View.VISIBLE);
					huodongLayout.setVisibility(View.VISIBLE);
					if (user==null) {
						huodongLayout.setVisibility(View.GONE);
					}
				} else {
					huodongImageView.setVisibility(View.GONE);
					huodongLayout.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	
	
	
	private void appriase() {
		try {
			Uri uri = Uri.parse("market://details?id=" + CommonUtils.getAppPackageName(getActivity()));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			LogUtils.error(e.getMessage(), e);
		}
	}
	
	/**
	 * One-shot check run on its own thread so the network request stays off the thread that runs
	 * the lifecycle callbacks.
	 */
	private class ActiveViewShowThread extends Thread{
		public ActiveViewShowThread() {
		}
		
		@Override
		public void run() {
			super.run();
			// When the fragment is detached the thread ends without a request or message, and
			// isHaveActivity stays false.
			if (getActivity()!=null) {
				// The request URL is IS_HAVE_HUODONG followed by CommonUtils.getPublicArgs, and
				// the response is parsed as UTF-8 JSON.
				JSONObject json = HttpImpl.ParseJson(Constants.IS_HAVE_HUODONG+CommonUtils.getPublicArgs(getActivity()),"UTF-8");
				// A null parse result or a missing "code" key sends no message, so the section
				// keeps its current visibility.
				if (json != null) {
					String code;
					try {
						code = json.getString("code");
						// Only code "0" means no huodong; any other code, not just "1", sets the
						// flag true. Both outcomes post message 2.
						if ("0".equals(code)) {
							isHaveActivity = false;
							Message msg = Message.obtain();
							msg.what = 2;
							handler.sendMessage(msg);
						}else {
							isHaveActivity = true;
							Message msg = Message.obtain();
							msg.what = 2;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
