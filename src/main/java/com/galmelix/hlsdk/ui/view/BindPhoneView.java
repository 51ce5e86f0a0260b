/*
 * Phone-binding screen: the user enters a phone number, requests a verification code, then submits
 * number and code for the account in SdkComm.Current_UserName. A successful code request starts a
 * 60-second BindCodeTimer that disables the code button and shows the remaining seconds; RefreshUi
 * cancels that timer and clears both fields. A successful bind, or cancelling when
 * SdkComm.Current_BindStatus is 1, completes login through mInter with the account id and token
 * held in SdkComm.
 */
package com.galmelix.hlsdk.ui.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.entity.LoginInfo;
import com.galmelix.hlsdk.inf.ActivityInter;
import com.galmelix.hlsdk.inf.IRequesCall;
import com.galmelix.hlsdk.request.RequestAction;
import com.galmelix.hlsdk.ui.UiDeclare;
import com.galmelix.hlsdk.util.ResUtil;

import java.util.Map;

public class BindPhoneView extends BaseView {
	
	private EditText mPhoneEditor;
	private EditText mCodeEditor;
	private TextView mBindCodeBtn = null;
	/**
	 * Null until the first successful code request; RefreshUi checks it before cancelling.
	 */
	private BindCodeTimer mCodeTimer = null;
	
	private ImageView mLogo;
	
	public BindPhoneView(Activity ac, ActivityInter inter) {
		super(ac, inter, ResUtil.GetLayoutId(ac.getBaseContext(), "m9_bindphone_layout"));
		InitView();
	}
	
	/**
	 * Views are looked up by resource name through ResUtil, so the layout has to define every id
	 * used here or findViewById returns null.
	 */
	private void InitView() {
    	findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_bindphone_commit")).setOnClickListener(this);
    	findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_bindphone_cancle")).setOnClickListener(this);
    	mBindCodeBtn = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_bindphone_codebtn"));
    	mBindCodeBtn.setOnClickListener(this);
    	  	
    	mPhoneEditor = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_bindphone_phone"));
    	mCodeEditor = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_bindphone_code"));
    }

	@Override
    public void onClick(View v) {
        int uiId = v.getId();
        if (uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_bindphone_commit")) {
        	final String phone = mPhoneEditor.getText().toString();
            String code = mCodeEditor.getText().toString();
            // Only length is checked: any input of nine or more characters passes, so eight digits
            // are rejected here before any request.
            if(phone.length() < 9) {
        		mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_phone_numer"));
        		return;
        	}
            if(code.length() == 0) {
        		mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_code_nil"));
        		return;
        	}
            
            // On success the bound phone and a bind status of 0 are written to SdkComm before
            // login completes; every failure path only shows a message and leaves the form as it
            // is.
            RequestAction.Request_Bind(mLoginAc, SdkComm.Current_UserName, phone, code, new IRequesCall() {
				
				@Override
				public void OnNetWorkErrCallback() {
					mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_net_error"));
				}
				
				@Override
				public void OnUnKnowError(String msg) {
					mInter.ShowMsg(msg);
				}
				
				@Override
				public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
					mInter.ShowMsg(msg);
					SdkComm.Current_Mobile = phone;
					SdkComm.Current_BindStatus = 0;
					LoginInfo info = new LoginInfo(SdkComm.Current_AccoutId,SdkComm.Current_Token);
					mInter.LoginSuccess(info,false);
				}
				
				@Override
				public void OnApiFailueCallback(int code, String msg,
						Map<String, Object> values) {
					mInter.ShowMsg(msg);
				}
			});
        } else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_bindphone_cancle")) {
        	// A status of 1 lets the user skip binding and finish login; any other status shows an
        	// error and returns to the login view.
        	if(SdkComm.Current_BindStatus == 1) {
        		LoginInfo info = new LoginInfo(SdkComm.Current_AccoutId, SdkComm.Current_Token);
        		mInter.LoginSuccess(info, false);
        	} else {
        		mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_bind_cancle_error"));
            	mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Login_View);
        	}
        } else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_bindphone_codebtn")) {
        	String phone = mPhoneEditor.getText().toString();
        	if(phone.length() < 9) {
        		mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_phone_numer"));
        		return;
        	}
        	
        	RequestAction.Request_BindCode(mLoginAc, SdkComm.Current_UserName, phone, new IRequesCall() {
				
				@Override
				public void OnNetWorkErrCallback() {
					mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_net_error"));
				}
				
				@Override
				public void OnUnKnowError(String msg) {
					mInter.ShowMsg(msg);
				}
				
				@Override
				public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
					mInter.ShowMsg(msg);
					
					// A new timer is made per successful request, 60000 ms ticking each 1000 ms;
					// the field keeps only the latest one.
					mCodeTimer = new BindCodeTimer(60*1000, 1000);
					mCodeTimer.start();
				}
				
				@Override
				public void OnApiFailueCallback(int code, String msg,
						Map<String, Object> values) {
					mInter.ShowMsg(msg);
				}
			});
        }
     }
	
	private class BindCodeTimer extends CountDownTimer {

		BindCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabled on each tick so the code cannot be re-requested during the countdown.
			mBindCodeBtn.setEnabled(false);
			// Integer division truncates, e.g. 59400 ms left gives 59 and shows "59s", while 5000
			// ms shows "05s".
			String time = String.format("%02ds",millisUntilFinished/1000);
			mBindCodeBtn.setText(time);
		}

		@Override
		public void onFinish() {
			mBindCodeBtn.setText(ResUtil.GetString(mLoginAc, "m9_normal_sendcode_desc"));
			mBindCodeBtn.setEnabled(true);
		}

	}
	
	/**
	 * Restores the code button only if a timer was ever created, then empties both inputs.
	 */
	public void RefreshUi(){
		if(mBindCodeBtn != null && mCodeTimer != null) {
			mBindCodeBtn.setText(ResUtil.GetString(mLoginAc, "m9_normal_sendcode_desc"));
			mBindCodeBtn.setEnabled(true);
			mCodeTimer.cancel();
		}
		
		if(mPhoneEditor != null) {
			mPhoneEditor.setText("");
		}
		
		if(mCodeEditor != null) {
			mCodeEditor.setText("");
		}
	}
}
