/*
 * A self-contained payment-amount panel: it inflates its own layout, lets the user type an amount
 * and pick one of two radio options, and on the go button reports the choice to a registered
 * DataCallBack. The host registers the callback with setOnAlipayPlugClick and reads the checked
 * amount through getMoney once the callback fires. The panel itself only stores the number and
 * sends 1 or 2.
 */
package com.obdelia.com.activitys;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdelia.base.common.NetType;
import com.obdelia.base.util.NetUtils;
import com.obdelia.base.util.StringUtils;
import com.obdelia.base.util.ViewUtils;
import com.obdelia.com.R;
import com.obdelia.com.beans.User;
import com.obdelia.com.singlebook.DataCallBack;

public class ConsumeZfb extends RelativeLayout implements View.OnClickListener {
	private Button go;
	private EditText input;
	/**
	 * Last amount parsed from the input. It starts at 0 and is overwritten only when the field is
	 * non-blank, so a click with a blank field keeps the previous value.
	 */
	private double money=0;
	private DataCallBack<Integer> callback;
	private RadioButton alipayAppButton;
	private RadioButton alipayWapButton;
	private RadioGroup rg;
	
	public ConsumeZfb(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ConsumeZfb(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ConsumeZfb(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		View view = View.inflate(context, R.layout.consume_zfb, null);  
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));  
		alipayAppButton = (RadioButton) view.findViewById(R.id.alipay_app);
		alipayWapButton = (RadioButton) view.findViewById(R.id.alipay_wap);
		rg = (RadioGroup) view.findViewById(R.id.alipay);
		input = (EditText) view.findViewById(R.id.consume_zfb_input);
		go = (Button) view.findViewById(R.id.consume_zfb_go);
		go.setOnClickListener(this);
		int smallSize = (int) getResources().getDimension(R.dimen.alipay_radiobutton_small_text_size);
		SpannableString mspApp = new SpannableString(Html.fromHtml(context.getString(R.string.alipay_app)));
		// Characters from index 8 to the end are drawn at the smaller dimension size, while the
		// first 8 keep the button's default size. The start index must not exceed the length of
		// the parsed HTML text.
		mspApp.setSpan(new AbsoluteSizeSpan(smallSize), 8, mspApp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		alipayAppButton.setText(mspApp);
		
		SpannableString mspWap = new SpannableString(Html.fromHtml(context.getString(R.string.alipay_wap)));
		// Same scheme for the second option, with the size change starting at index 7.
		mspWap.setSpan(new AbsoluteSizeSpan(smallSize), 7, mspWap.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		alipayWapButton.setText(mspWap);
	}
	

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.consume_zfb_go){
			if (NetType.TYPE_NONE.equals(NetUtils.checkNet())) {
				Toast.makeText(getContext(), getResources().getString(R.string.network_err), Toast.LENGTH_SHORT).show();
			} else {
				User user = BookApp.getCurrentUser();
				if (null == BookApp.getCurrentUser()) {
					Toast.makeText(getContext(), "请先登录~", Toast.LENGTH_SHORT).show();
				} else {
					if (StringUtils.isNotBlank(input.getText().toString())&&user!=null){
						setMoney(Double.parseDouble(input.getText().toString()));
					}
					// Checks the stored double, not the typed string. For example "0.5" parses to
					// 0.5 and shows the dialog, while "1.5" passes even though the message asks
					// for a whole number.
					if(getMoney()<1){
						ViewUtils.showDialog(getContext(), "请输入1以上的整数",R.drawable.infoicon,null);
						input.requestFocus();
					}else{
						// The app option sends 1. Any other state, including no selection
						// (getCheckedRadioButtonId returns -1), sends 2.
						int id = rg.getCheckedRadioButtonId();
						if(R.id.alipay_app==id){
							if (NetType.TYPE_NONE.equals(NetUtils.checkNet())) {
								Toast.makeText(getContext(), getResources().getString(R.string.network_err), Toast.LENGTH_SHORT).show();
							} else {
								if (null!=callback) {
									callback.callBack(1);
								}
							}
						}else{
							if (null!=callback) {
								callback.callBack(2);
							}
						}
					}
				}
			}		
		}	
		
	}
	
	/**
	 * 支付宝插件事件触发
	 * @param callback
	 */
	public void setOnAlipayPlugClick(DataCallBack<Integer> callback){
		this.callback=callback;
	}
	
	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
