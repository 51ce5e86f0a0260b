/*
 * Collects a real name and ID number and submits them through RequestAction.Request_Real for the
 * current account, then decides where the login flow goes next. On success it records the identity
 * in SdkComm's static fields. It then moves to phone binding when Current_BindStatus is 1 or 2,
 * and otherwise reports login success with the current account id and token. Cancelling proceeds
 * the same way only when Current_RealStatus is 1; any other status shows an error and returns to
 * the login view.
 */
package com.galmelix.hlsdk.ui.view;

import android.app.Activity;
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

public class RealNameView extends BaseView {

	public RealNameView(Activity ac, ActivityInter inter) {
		super(ac, inter, ResUtil.GetLayoutId(ac.getBaseContext(),
				"m9_realname_layout"));
		InitView();
	}
	
	private EditText mRealNameEditor;
	private EditText mRealNumberEditor;
	private TextView mGetGiftMessage;
	private ImageView mLogo;
	private TextView mRealCancle;
	
	private void InitView(){
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_realname_commit")).setOnClickListener(this);
		mRealCancle = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_realname_cancle"));
		mRealCancle.setOnClickListener(this);
		mRealNameEditor = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_realname_name"));
		mRealNumberEditor = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_realname_number"));
		mGetGiftMessage = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_getgift_tip"));
		// The gift tip is decided once, when the view is built; RefreshUi does not revisit it, so
		// a later change to the flag is not shown.
		if(SdkComm.CurrentOpen_Gift){
			mGetGiftMessage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int uiId = v.getId();
		if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_realname_commit")){
			final String realName = mRealNameEditor.getText().toString();
			final String realNumber = mRealNumberEditor.getText().toString();
			
			// Only emptiness is checked, name first, so one message appears at a time; no format
			// check is made before sending.
			if(realName.length() == 0){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_peoplename_nil"));
			}else if(realNumber.length() == 0){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_idcard_nil"));
			}else{
				// The values are final so the callback can store them once the request answers.
				RequestAction.Request_Real(mLoginAc, SdkComm.Current_AccoutId, realName, realNumber, new IRequesCall() {
					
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
						// Records the submitted identity and marks the account as verified.
						// Setting Current_RealStatus to 0 means a later cancel on this view takes
						// the error branch.
						SdkComm.Current_PeopleName = realName;
						SdkComm.Current_IdCard = realNumber;
						SdkComm.Current_AlreadyReal = true;
						SdkComm.Current_RealStatus = 0;
						
						// Bind status 1 or 2 sends the user to phone binding first; any other
						// value finishes login directly with the stored account id and token.
						if(SdkComm.Current_BindStatus == 1|| SdkComm.Current_BindStatus == 2 ){
							mInter.CallUiAction(UiDeclare.LoginUiAction.Change_BindPhone_View);
						}else{
							 final LoginInfo info = new LoginInfo(SdkComm.Current_AccoutId, SdkComm.Current_Token);
							 mInter.LoginSuccess(info, false);
						}
						
					}
					
					@Override
					public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
						mInter.ShowMsg(msg);
						// Code 201 returns to the login view after the message; any other failure
						// leaves the user on this form to retry.
						if(code == 201){
							mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Login_View);
						}	
					}
				});
				
			}
		}else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_realname_cancle")){
			        // Status 1 lets the user skip verification and continue exactly as after a
			        // success. For example, status 1 with bind status 2 goes to phone binding.
			        if(SdkComm.Current_RealStatus == 1){
			        	    if(SdkComm.Current_BindStatus == 1|| SdkComm.Current_BindStatus == 2 ){
								mInter.CallUiAction(UiDeclare.LoginUiAction.Change_BindPhone_View);
							}else{
								 final LoginInfo info = new LoginInfo(SdkComm.Current_AccoutId, SdkComm.Current_Token);
								 mInter.LoginSuccess(info, false);
							}
			        	
			        }else{
			        	mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_real_cancle_error"));
			        	mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Login_View);
			        }
			
		}
		
	}
	
	@Override
	public void RefreshUi() {
		if(mRealNameEditor != null){
			mRealNameEditor.setText("");
		}
		if(mRealNumberEditor != null){
			mRealNumberEditor.setText("");
		}
	}

}
