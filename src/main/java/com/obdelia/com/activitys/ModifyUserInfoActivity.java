/*
 * Single-field editor for either the username (flag 1) or the phone number (flag 2), opened with
 * uid and token extras. onCreate builds the views, reads the intent, pre-fills the field and puts
 * the caret at its end. Save starts an UpdateInfoThread with the edited value and closes the
 * screen without waiting for it. For a phone edit it also returns the new number with result code
 * 2001, so the caller can show it before the update finishes.
 */
package com.obdelia.com.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdelia.base.common.NetType;
import com.obdelia.base.util.NetUtils;
import com.obdelia.base.util.ViewUtils;
import com.obdelia.com.R;
import com.obdelia.com.common.Util;
import com.obdelia.com.threads.UpdateInfoThread;
import com.obdelia.com.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class ModifyUserInfoActivity extends Activity implements View.OnClickListener{
	private String TAG = "ModifyUserInfoActivity";
	
	private RelativeLayout mainlayout; //主布局
	private RelativeLayout savelayout;
	private RelativeLayout topbarlayout;
	private ImageButton backBtn;
	private TextView save; 
	private TextView title;
	private EditText modifyEdit;
	private String hintTv,tele,username;
	private String uid;
	private int flag;
	private String token;

	private UpdateInfoThread updateInfoThread;
	
	/**
	 * Passed to UpdateInfoThread. On message 1 it calls BookApp.getCurrentUser() and does not keep
	 * the return value; other codes do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {		
			case 1:
				BookApp.getCurrentUser();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		setContentView(R.layout.modify_layout);
		initViews();
		setTopBar();
		Util.showSoftKeyBoard(this, modifyEdit);
		// Places the caret after the pre-filled value so typing appends to it; after an
		// 11-character number the caret sits at 11.
		Editable etext = modifyEdit.getText();
		if (etext instanceof Spannable) {
			Spannable spanText = (Spannable) etext;
			Selection.setSelection(spanText, etext.length());  
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		CommonUtils.setBackgroundByDayOrNight(this, mainlayout);
		CommonUtils.setTitlebarBackgroundByDayOrNight(this, topbarlayout);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the entry animation set in onCreate, so leaving slides the opposite way.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews() {
		topbarlayout = (RelativeLayout)findViewById(R.id.topbar_layout);
		mainlayout = (RelativeLayout) findViewById(R.id.modifylayout);
		title = (TextView) findViewById(R.id.topbar);
		backBtn = (ImageButton) findViewById(R.id.back);
		savelayout = (RelativeLayout) findViewById(R.id.textlayout);
		save = (TextView) findViewById(R.id.righttv);
		modifyEdit = (EditText) findViewById(R.id.modify_edit);
		backBtn.setVisibility(View.VISIBLE);
		savelayout.setVisibility(View.VISIBLE);
		save.setText(getResources().getString(R.string.save));
		backBtn.setOnClickListener(this);
		savelayout.setOnClickListener(this);
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		uid = intent.getStringExtra("uid");
		token = intent.getStringExtra("token");
		// A flag other than 1 or 2 leaves hintTv null, so the field starts empty and the title
		// keeps its layout text.
		if(flag==1){
			hintTv = intent.getStringExtra("username");
		}else if(flag==2){
			hintTv = intent.getStringExtra("tele");
		}
		modifyEdit.setText(hintTv);
	}
	
	private void setTopBar() {
		if(flag==1){
			title.setText(getResources().getString(R.string.modify_username));
		}else if(flag==2){
			title.setText(getResources().getString(R.string.modify_tele));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == backBtn.getId()) {
			finish();
		} else if (id == savelayout.getId()) {
			if(NetUtils.checkNet().equals(NetType.TYPE_NONE)){
				ViewUtils.toastOnUI(ModifyUserInfoActivity.this, getResources().getString(R.string.network_err),	Toast.LENGTH_SHORT);
			}else{
				// An empty field closes the screen without setting a result, which the caller
				// receives as RESULT_CANCELED and skips.
				if(!TextUtils.isEmpty(modifyEdit.getText().toString())){
					Intent intent = new Intent(this,UserInfoActivity.class);
					if(flag==2){
					tele = modifyEdit.getText().toString();
					intent.putExtra("modifytele", tele);
					// The caller switches on its request code 2001, not on this result code; any
					// result other than RESULT_CANCELED gets through.
					setResult(2001, intent);
					}else if(flag==1){
					username = modifyEdit.getText().toString();
					}
					// Only the field matching flag is filled from the edit. The other stays null
					// unless it was set earlier in this instance, so the thread gets one new value
					// and one null.
					updateInfoThread = new UpdateInfoThread(this,handler,uid,token,"",tele,username);
					updateInfoThread.start();
					finish();
				}else{
					finish();
				}
			}
		}
	}
	
}
