/*
 * Password-reset screen: the user requests a code for a phone number, then submits phone, new
 * password and code. A successful code request starts a 60-second ResetCodeTimer that locks the
 * code button and shows the remaining seconds. A successful reset saves the phone and password
 * through UserManger and passes them to mInter.ToLogin. The eye checkbox toggles whether the
 * password field is masked, and RefreshUi cancels the timer and resets every input.
 */
package com.galmelix.hlsdk.ui.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.hlsdk.inf.ActivityInter;
import com.galmelix.hlsdk.inf.IRequesCall;
import com.galmelix.hlsdk.manger.UserManger;
import com.galmelix.hlsdk.request.RequestAction;
import com.galmelix.hlsdk.ui.UiDeclare;
import com.galmelix.hlsdk.util.ResUtil;

import java.util.Map;

public class FindPwdView extends BaseView {
	private CheckBox mPwdCheck;
	private ImageView mLogo;
    private TextView mGetCode;
    private TextView mCommit;
    
    private EditText mPhoneEd;
    private EditText mPwdEd;
    private EditText mCodeEd;
    /**
     * Null until the first successful code request; replaced on each later one.
     */
    private ResetCodeTimer mTimer;
	
	public FindPwdView(Activity ac, ActivityInter inter) {
		super(ac, inter, ResUtil.GetLayoutId(ac.getBaseContext(), "m9_findpwd_layout"));
		InitView();
	}
	
	/**
	 * Ids are resolved by resource name at runtime through ResUtil, so each name here has to match
	 * the layout.
	 */
	private void InitView() {
    	findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_findpwd_close")).setOnClickListener(this);
    	mGetCode = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_findpwd_codebtn"));
    	mGetCode.setOnClickListener(this);
    	mCommit = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_findpwd_commit"));
    	mCommit.setOnClickListener(this);
    	
    	mPwdEd = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_findpwd_pwd"));
    	mPhoneEd = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_findpwd_phone"));
        mCodeEd = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_findowd_code"));
        
        mPwdCheck = (CheckBox) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_findpwd_eyecl"));
        ResUtil.SetCheckBoxBackGround(mLoginAc, mPwdCheck, "m9_pwd_hide", "m9_pwd_show");
        mPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text; unchecked restores the masking.
				if(isChecked) {
					mPwdEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mPwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} 
			}
		});
    }

	@Override
    public void onClick(View v) {
        int uiId = v.getId();
        if (uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_findpwd_close")) {
        	mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Last_View);
        } else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_findpwd_codebtn")) {
        	String phone = mPhoneEd.getText().toString();
        	// The code request needs only the phone, checked for at least nine characters;
        	// password and code are not checked at this step.
        	if(phone.length() < 9) {
        		mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_phone_numer"));
        		return;
        	}
        	
        	RequestAction.Request_FindGetCode(mLoginAc, phone, new IRequesCall() {
				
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
					
					// 60000 ms in total with a tick each 1000 ms; the button stays disabled until
					// onFinish.
					mTimer = new ResetCodeTimer(60*1000, 1000);
					mTimer.start();
				}
				
				@Override
				public void OnApiFailueCallback(int code, String msg,
						Map<String, Object> values) {
					mInter.ShowMsg(msg);
				}
			});
        } else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_findpwd_commit")) {
        	// Final so the success callback can reuse the exact values submitted.
        	final String phone = mPhoneEd.getText().toString();
        	final String pwd = mPwdEd.getText().toString();
        	String code = mCodeEd.getText().toString();
        	
        	// Checks run in order and stop at the first failure, e.g. a six-character password
        	// with an empty code shows only the missing-code message; passwords need six or more
        	// characters.
        	if(phone.length() < 9) {
        		mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_phone_numer"));
        		return;
        	}
        	if(pwd.length() < 6) {
        		mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_password_number"));
        		return;
        	}
        	if(code.length() == 0) {
        		mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_code_nil"));
        		return;
        	}
        	
        	// Any failure only shows the server or network message; the form keeps its input for
        	// another try.
        	RequestAction.Request_FindPwdByPhone(mLoginAc, phone, pwd,code, new IRequesCall() {
				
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
					// Stores the new credentials first, then hands the same phone and password to
					// ToLogin.
					UserManger.GetInstance(mLoginAc).UpdateUser(phone, pwd);
					mInter.ToLogin(phone, pwd);
				}
				
				@Override
				public void OnApiFailueCallback(int code, String msg,
						Map<String, Object> values) {
					mInter.ShowMsg(msg);
				}
			});
        }
	}
	
	private class ResetCodeTimer extends CountDownTimer {

		ResetCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabled on every tick; besides RefreshUi, onFinish is the only place in this class
			// that re-enables it.
			mGetCode.setEnabled(false);
			// Seconds are truncated, e.g. 30999 ms left shows "30s".
			String time = String.format("%02ds",millisUntilFinished/1000);
			mGetCode.setText(time);
		}

		@Override
		public void onFinish() {
			mGetCode.setText(ResUtil.GetString(mLoginAc, "m9_normal_sendcode_desc"));
			mGetCode.setEnabled(true);
		}

	}
	
	/**
	 * Cancels only a timer that exists; unchecking the eye box fires its listener when it was
	 * checked, which masks the password field again before it is emptied.
	 */
	public void RefreshUi() {
		if(mGetCode != null && mTimer != null) {
			mGetCode.setText(ResUtil.GetString(mLoginAc, "m9_normal_sendcode_desc"));
			mGetCode.setEnabled(true);
			mTimer.cancel();
		}
		if(mPwdCheck != null) {
			mPwdCheck.setChecked(false);
		}
		
		if(mPhoneEd != null) {
			mPhoneEd.setText("");
		}
		
		if(mPwdEd != null) {
			mPwdEd.setText("");
		}
		
		if(mCodeEd != null) {
			mCodeEd.setText("");
		}
	}
}
