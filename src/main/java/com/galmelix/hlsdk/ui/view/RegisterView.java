/*
 * Builds a registration screen with two tabs: phone registration (phone, password and SMS code)
 * and account registration (username and password). Every click goes through one onClick, which
 * finds out which control was pressed by comparing view ids looked up by name. Checked input is
 * sent through RequestAction. On success, the callbacks copy account fields from the response map
 * into static SdkComm fields and save the credentials through UserManger. They then either move to
 * another view through ActivityInter or report a finished login. RefreshUi clears the form, stops
 * any code countdown and asks the server for a suggested username and password.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.entity.LoginInfo;
import com.galmelix.hlsdk.inf.ActivityInter;
import com.galmelix.hlsdk.inf.IRequesCall;
import com.galmelix.hlsdk.manger.UserManger;
import com.galmelix.hlsdk.request.RequestAction;
import com.galmelix.hlsdk.ui.UiDeclare;
import com.galmelix.hlsdk.util.ResUtil;

import java.util.Map;

/**
 * 注册界面
 */
public class RegisterView extends BaseView {

	private ImageView mLogo;
	
	private TextView mRegisterPhoneDesc;
	
	private TextView mRegisterNormalDesc;
	
	private ImageView mRegisterPhoneLine;
	
	private ImageView mRegisterNormalLine;
	
	private LinearLayout mRegisterPhoneLayout;
	
	private LinearLayout mRegisterNormalLayout;
	
	private EditText mPhoneEd;
	
	private EditText mPhonePwdEd;
	
	private CheckBox mPhonePwdBox;
	
	private CheckBox mAgree;
	/**
	 * Kept in step with the agreement checkbox by its listener; both submit paths check it first,
	 * so nothing is sent until the box is ticked.
	 */
	private boolean mIsAgree = false;
	
	private TextView mAgreement;
	
	private TextView mSecret;
	
	private EditText mCodeEd;
	
	private TextView mGetCode;
	
	private TextView mPhoneCommit;
	
	private EditText mUserEd;
	
	private EditText mNormalPwdEd;
	
	private CheckBox mNormalPwdBox;
	
	private TextView mNormalCommit;
	
	/**
	 * Stays null until the first successful code request; a later request and RefreshUi both
	 * cancel it.
	 */
	private RegisterCodeTimer mTimer;
	
	public RegisterView(Activity ac, ActivityInter inter) {
		// The layout id is looked up by resource name through ResUtil; InitView runs after the
		// superclass has received it, since every lookup in InitView searches that layout.
		super(ac, inter, ResUtil.GetLayoutId(ac.getBaseContext(), "m9_register_layout"));
		
		InitView();
	}

	private void InitView(){
		// The close button and the two tab buttons get only a listener and no field, because
		// onClick tells them apart by id.
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_registerview_close")).setOnClickListener(this);
		
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_registerview_tophone")).setOnClickListener(this);
		
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_registerview_tonormal")).setOnClickListener(this);
		
		mRegisterPhoneDesc = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_phone_register_desc"));
		
		mRegisterPhoneLine = (ImageView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_phonebtn_line"));
		
		mRegisterNormalDesc = (TextView)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_normal_register_desc"));
		
		mRegisterNormalLine  = (ImageView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_normalbtn_line"));
		
		mRegisterPhoneLayout = (LinearLayout) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_phone_layout"));
		
		mRegisterNormalLayout = (LinearLayout) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_normal_layout"));
		
		mPhoneEd = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_phone_phone"));
		
		mPhonePwdEd = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_pnone_pwd"));
		
		mPhonePwdBox = (CheckBox) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_phone_eyecl"));
		
		ResUtil.SetCheckBoxBackGround(mLoginAc, mPhonePwdBox, "m9_pwd_hide", "m9_pwd_show");
		
		// Checked shows the password as plain text through HideReturnsTransformationMethod;
		// unchecked masks it again.
		mPhonePwdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mPhonePwdEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					mPhonePwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		mAgree = (CheckBox) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_protocal_protocal_check"));
		
		ResUtil.SetCheckBoxBackGround(mLoginAc, mAgree, "m9_reprotocal_normal", "m9_reprotocal_select");
		
		mAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mIsAgree = true;
				}else{
					mIsAgree = false;
				}
			}
		});
		
		mCodeEd = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_code"));
		
		mGetCode = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_codebtn"));
		
		// mGetCode is both the button that asks for a code and the label the countdown writes
		// into.
		mGetCode.setOnClickListener(this);
		
		mPhoneCommit = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_regsiter_phone_commit"));
		
		mPhoneCommit.setOnClickListener(this);
		
		mUserEd = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_normaluser"));
		
		mNormalPwdEd = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_normal_pwd"));
		
		mNormalPwdBox = (CheckBox) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_normal_eyecl"));
		
		ResUtil.SetCheckBoxBackGround(mLoginAc, mNormalPwdBox, "m9_pwd_hide", "m9_pwd_show");
		
		mNormalPwdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mNormalPwdEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					mNormalPwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		mNormalCommit = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_normal_commit"));
		
		mNormalCommit.setOnClickListener(this);
		
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_agreement_descment")).setOnClickListener(this);
		
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_secret_desc")).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Ids are looked up by name at run time and are not compile-time constants, so they are
		// compared in an if chain rather than a switch.
		final int uiId = v.getId();
		if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_registerview_close")){
			mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Last_View);
		}else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_registerview_tophone")){
			// Switching tabs shows one underline and one form, hides the other with GONE and swaps
			// the two title colors; text typed into the hidden form stays.
			mRegisterPhoneLine.setVisibility(View.VISIBLE);
			mRegisterNormalLine.setVisibility(View.GONE);
			mRegisterPhoneLayout.setVisibility(View.VISIBLE);
			mRegisterNormalLayout.setVisibility(View.GONE);
			
			mRegisterPhoneDesc.setTextColor(ResUtil.GetColor(mLoginAc, "m9_default_color"));
			mRegisterNormalDesc.setTextColor(ResUtil.GetColor(mLoginAc, "m9_un_color"));
		}else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_registerview_tonormal")){
			mRegisterPhoneLine.setVisibility(View.GONE);
			mRegisterNormalLine.setVisibility(View.VISIBLE);
			mRegisterPhoneLayout.setVisibility(View.GONE);
			mRegisterNormalLayout.setVisibility(View.VISIBLE);
			
			mRegisterPhoneDesc.setTextColor(ResUtil.GetColor(mLoginAc, "m9_un_color"));
			mRegisterNormalDesc.setTextColor(ResUtil.GetColor(mLoginAc, "m9_default_color"));
		}else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_codebtn")){
			String phone = mPhoneEd.getText().toString();
			// Only the length is checked: "12345678" (8 chars) shows the error, while "123456789"
			// is sent, digits or not.
			if(phone.length() < 9){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_phone_numer"));
			}else{
				RequestAction.Request_RegsterGetCode(mLoginAc, phone, new IRequesCall() {
					
					@Override
					public void OnNetWorkErrCallback() {
						mInter.ShowMsg(ResUtil.GetString(mLoginAc,"m9_net_error"));
					}
					
					@Override
					public void OnUnKnowError(String msg) {
						mInter.ShowMsg(msg);
					}
					
					@Override
					public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
						mInter.ShowMsg(msg);
						// The old timer is cancelled before a new one starts, so two countdowns
						// never write to the button at once.
						if(mTimer != null){
							mTimer.cancel();
						}
						// 60000 ms with 1000 ms ticks gives about sixty ticks; onTick formats
						// 59000/1000 as "59s" and 5000/1000 as "05s".
						mTimer = new RegisterCodeTimer(60000, 1000);
						mTimer.start();
					}
					
					@Override
					public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
						mInter.ShowMsg(msg);
					}
				});
			}
		}else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_regsiter_phone_commit")){
			//手机注册
			
			final String phone = mPhoneEd.getText().toString();
			
			final String pwd = mPhonePwdEd.getText().toString();
			
			String code = mCodeEd.getText().toString();
			
			// The checks run in order: agreement, phone of at least 9 chars, password of at least
			// 6, code not empty. The first failing check shows its message and no request is made.
			if(!mIsAgree){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_notagree"));
			}else if(phone.length() < 9){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_phone_numer"));
			}else if(pwd.length() < 6){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_password_number"));
			}else if(code.length() == 0){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_code_nil"));
			}else{
				
				RequestAction.Request_PhoneRegister(mLoginAc, phone, pwd, code, new IRequesCall() {
					
					@Override
					public void OnNetWorkErrCallback() {
						mInter.ShowMsg(ResUtil.GetString(mLoginAc,"m9_net_error"));
					}
					
					@Override
					public void OnUnKnowError(String msg) {
						mInter.ShowMsg(msg);
					}
					
					@Override
					public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
						
						// The entered credentials are stored in SdkComm before the response is
						// read, so they are set even if the routing below leads elsewhere.
						SdkComm.Current_UserName = phone;
						SdkComm.Current_PassWord = pwd;
						  
						// The casts expect a String for account_id and Integers for the numeric
						// keys; a missing account_id leaves uid null.
						String uid = (String) values.get("account_id");
						
						int openLimit = 0;
						
						int realStatus = 0;
						
						int effectGift = 0;
						
						// A missing key leaves its default of 0, which means no gift, no limit and
						// real status 0.
						if(values.get("open_limit") != null){
							openLimit = (Integer) values.get("open_limit");
						}
						if(values.get("real_status") != null){
							realStatus = (Integer) values.get("real_status");
						}
						if(values.get("effect_gift") != null){
							effectGift = (Integer) values.get("effect_gift");
						}
						
						// Only the value 1 turns a flag on; for example, open_limit 2 gives false.
						SdkComm.CurrentOpen_Gift = effectGift == 1 ? true : false;
						SdkComm.CurrentOpen_Limit = openLimit == 1 ? true : false;
						SdkComm.Current_RealStatus = realStatus;
						SdkComm.Current_AccoutId = uid;
						
						String token = (String) values.get("login_token");
						
						// If report_interval is missing, the default of 3 is stored. A value below
						// 1, such as 0, is stored as it is and also turns CurrentOpen_Limit off,
						// even when open_limit was 1.
						int reportInterval = 3;
						
						if(values.get("report_interval") != null){
							reportInterval = (Integer) values.get("report_interval");
							if(reportInterval < 1){
								SdkComm.CurrentOpen_Limit = false;
							}
						}
						
						SdkComm.Current_Token = token;
						SdkComm.Current_Mobile = phone;
						// The phone path always stores bind status 0, while the account path reads
						// it from "bind".
						SdkComm.Current_BindStatus = 0;
						SdkComm.Current_ReportInterval = reportInterval;
						
						UserManger.GetInstance(mLoginAc).UpdateUser(phone, pwd);
						
						//获取位置网络状态
						SdkComm.Real_Pos = false;
						if(values.get("real_pos") != null){
							// Real_Pos is reset to false first, so a value left over from an
							// earlier response cannot carry over; only real_pos 1 sets it true.
							SdkComm.Real_Pos = (Integer)values.get("real_pos") == 1 ? true : false;
						}
						
						//判断是否实名，是否 需要获取位置信息
						if((SdkComm.Current_RealStatus == 1 || SdkComm.Current_RealStatus == 2) && !SdkComm.Real_Pos){
							//进入实名认证界面
							
							mInter.CallUiAction(UiDeclare.LoginUiAction.Change_RealName_View);
							
						}else{
							
							// This branch runs when real status is not 1 or 2, or when Real_Pos is
							// true. For example, real_status 1 with real_pos 0 goes to the
							// real-name view instead, and RegisterSuccess is not called on that
							// path.
							LoginInfo info = new LoginInfo(uid, token);
							
							// RegisterSuccess is reported before LoginSuccess, both with the same
							// uid and token.
							mInter.RegisterSuccess(info);
							
							mInter.LoginSuccess(info, false);
						}
					}
					
					@Override
					public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
						mInter.ShowMsg(msg);
					}
				});
			}
			
		}else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_register_normal_commit")){
			//普通注册
			
			final String userName = mUserEd.getText().toString();
			
			final String pwd = mNormalPwdEd.getText().toString();
			
			// The account path checks the agreement, then a username of at least 6 chars, then a
			// password of at least 6 chars.
			if(!mIsAgree){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_notagree"));
			}else if(userName.length() < 6){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_user_number"));
			}else if(pwd.length() < 6){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_password_number"));
			}else{
				RequestAction.Request_NormalRegister(mLoginAc, userName, pwd, new IRequesCall() {
					
					@Override
					public void OnNetWorkErrCallback() {
						mInter.ShowMsg(ResUtil.GetString(mLoginAc,"m9_net_error"));
					}
					
					@Override
					public void OnUnKnowError(String msg) {
						mInter.ShowMsg(msg);
					}
					
					@Override
					public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {
						
						SdkComm.Current_UserName = userName;
						SdkComm.Current_PassWord = pwd;
						  
						String uid = (String) values.get("account_id");
						
						int openLimit = 0;
						
						int realStatus = 0;
						
						int effectGift = 0;
						
						if(values.get("open_limit") != null){
							openLimit = (Integer) values.get("open_limit");
						}
						if(values.get("real_status") != null){
							realStatus = (Integer) values.get("real_status");
						}
						if(values.get("effect_gift") != null){
							effectGift = (Integer) values.get("effect_gift");
						}
						
						SdkComm.CurrentOpen_Gift = effectGift == 1 ? true : false;
						SdkComm.CurrentOpen_Limit = openLimit == 1 ? true : false;
						SdkComm.Current_RealStatus = realStatus;
						SdkComm.Current_AccoutId = uid;
						
						String token = (String) values.get("login_token");
						
						int bind = 0;
						
						int reportInterval = 3;
						
						// A missing "bind" leaves 0, which leads straight to LoginSuccess below
						// unless real-name routing applies.
						if(values.get("bind") != null){
							bind = (Integer) values.get("bind");
						}
						
						if(values.get("report_interval") != null){
							reportInterval = (Integer) values.get("report_interval");
							if(reportInterval < 1){
								SdkComm.CurrentOpen_Limit = false;
							}
						}
						SdkComm.Current_BindStatus = bind;
						SdkComm.Current_ReportInterval = reportInterval;
						SdkComm.Current_Token = token;
						
						UserManger.GetInstance(mLoginAc).UpdateUser(userName, pwd);
						
						final LoginInfo info = new LoginInfo(uid, token);
						
						// Unlike the phone path, RegisterSuccess is called before any routing. It
						// therefore fires on every successful account registration, including
						// those later sent to the real-name or bind view.
						mInter.RegisterSuccess(info);
						
						//获取位置网络状态
						SdkComm.Real_Pos = false;
						if(values.get("real_pos") != null){
							SdkComm.Real_Pos = (Integer)values.get("real_pos") == 1 ? true : false;
						}
						
						//判断是否实名，是否 需要获取位置信息
						if((SdkComm.Current_RealStatus == 1 || SdkComm.Current_RealStatus == 2) && !SdkComm.Real_Pos){
							//进入实名认证界面
							
							mInter.CallUiAction(UiDeclare.LoginUiAction.Change_RealName_View);
							
						}else{
							
							// Bind status 1 or 2 opens the bind-phone view; any other value
							// finishes the login directly.
							if(SdkComm.Current_BindStatus == 1 || SdkComm.Current_BindStatus == 2){
								//进入绑定手机界面
								
								mInter.CallUiAction(UiDeclare.LoginUiAction.Change_BindPhone_View);
								
							}else{
								
								mInter.LoginSuccess(info, false);
								
							}
							
						}
					}
					
					@Override
					public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
						mInter.ShowMsg(msg);
					}
				});
			}
			
		}else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_agreement_descment")){
			// The agreement and privacy links only ask ActivityInter for their views.
			mInter.CallUiAction(UiDeclare.LoginUiAction.Change_UserPr_View);
		}else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_secret_desc")){
			mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Secret_View);
		}
	}
	
	@Override
	public void RefreshUi() {
		// CountDownTimer.cancel does not call onFinish, so the button text and enabled state are
		// restored here by hand.
		if(mTimer != null && mGetCode != null){
			mGetCode.setText(ResUtil.GetString(mLoginAc, "m9_normal_sendcode_desc"));
			mGetCode.setEnabled(true);
			mTimer.cancel();
		}
		
		if(mPhonePwdBox != null){
			// setChecked(false) fires the listeners when the state changes: the password fields
			// are masked again, and unticking mAgree sets mIsAgree back to false.
			mPhonePwdBox.setChecked(false);
		}
		
		if(mAgree != null){
			mAgree.setChecked(false);
		}
		
		if(mNormalPwdBox != null){
			mNormalPwdBox.setChecked(false);
		}
		
		if(mPhoneEd != null){
			mPhoneEd.setText("");
		}
		
		if(mPhonePwdEd != null){
			mPhonePwdEd.setText("");
		}
		
		if(mCodeEd != null){
			mCodeEd.setText("");
		}
		
		if(mUserEd != null){
			mUserEd.setText("");
		}
		
		if(mNormalPwdEd != null){
			mNormalPwdEd.setText("");
		}
		
		//同时向平台申请 用户名和密码
		
		RequestAction.Request_Pregister(mLoginAc, new IRequesCall() {
			
			// Network and unknown errors show nothing; the account fields simply stay empty.
			@Override
			public void OnNetWorkErrCallback() {
				
			}
			
			@Override
			public void OnUnKnowError(String msg) {
				
			}
			
			@Override
			public void OnApiSuccessCallback(int code, String msg, Map<String, Object> values) {

				// Suggested values fill the account form only when present and the field exists; a
				// missing account_name leaves the username empty.
				String userName = (String) values.get("account_name");
				
				if(userName != null && mUserEd != null){
					mUserEd.setText(userName);
				}
				
				if(values.get("pwd") != null){
					String pwd = (String) values.get("pwd");
					if(pwd != null){
						if(mNormalPwdEd != null){
							mNormalPwdEd.setText(pwd);
						}
					}
				}
				
			}
			
			@Override
			public void OnApiFailueCallback(int code, String msg, Map<String, Object> values) {
				mInter.ShowMsg(msg);
			}
		});
	}
	
	/**
	 * Uses the outer mGetCode and mLoginAc, so it must only run after InitView has set mGetCode.
	 */
	private class RegisterCodeTimer extends CountDownTimer{

		RegisterCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// The button is disabled on every tick so it cannot be pressed during the countdown;
			// onFinish or RefreshUi enables it again.
			mGetCode.setEnabled(false);
			String desc = String.format("%02ds", millisUntilFinished/1000);
			mGetCode.setText(desc);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the original label comes back from the string resource and
			// the button can be used again.
			mGetCode.setText(ResUtil.GetString(mLoginAc, "m9_normal_sendcode_desc"));
			mGetCode.setEnabled(true);
		}
	}
}
