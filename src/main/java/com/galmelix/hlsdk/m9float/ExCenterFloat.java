/*
 * Shows a non-cancelable dialog that serves as the account and customer-service center, built over
 * an Activity that supplies resources, system services and toasts. Views are looked up by name
 * through ResUtil in InitView, which runs from onCreate; InitCreate then fills them from the
 * static session fields in SdkComm. The single onClick dispatcher switches panels and sends bind,
 * real-name and password requests through RequestAction, whose IRequesCall callbacks show a toast
 * and, on success, write results back into SdkComm and the views. ReOpenExCenter resets the same
 * instance for another showing, and CloseWindow dismisses it and tells the FloatReceive listener.
 */
package com.galmelix.hlsdk.m9float;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmelix.hlsdk.M9SDK;
import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.inf.FloatReceive;
import com.galmelix.hlsdk.inf.IRequesCall;
import com.galmelix.hlsdk.manger.UserManger;
import com.galmelix.hlsdk.request.RequestAction;
import com.galmelix.hlsdk.util.ResUtil;
import com.galmelix.hlsdk.util.Utils;

import java.util.Map;

/**
 * Every click listener in the layout is this object, so onClick must tell sources apart by
 * comparing the view id with ids resolved by name; a new button needs both a
 * setOnClickListener(this) in InitView and a matching branch in onClick.
 */
public class ExCenterFloat extends Dialog implements android.view.View.OnClickListener{
	
	private TextView mMenuUser;
	private TextView mMenuCustomer;
	private LinearLayout mUserLayout;
	
	private TextView mTwicePlatform;
	private TextView mTwiceBind;
	private TextView mTwiceReal;
	private TextView mTwiceReset;
	
	private LinearLayout mAccountInfo;
	private TextView mUserinfoAccount;
	private TextView mUserinfoBindPhone;
	private TextView mUserinfoBindStatus;
	private TextView mUserChange;
	private TextView mUserinfoName;
	private TextView mUserInfoRealBtn;
	private TextView mDeleteUserBtn;
	private TextView mReportBtn;
	
	private LinearLayout mCustomerLayout;
	private TextView mCopyQq;
	private TextView mCopyImage;
	private TextView mCustomerQq;
	private ImageView mCustomerImage;	
	private TextView mCustomerOutBtn;
	
	/**
	 * Listener told through OnCloseExCenterFloat each time CloseWindow runs; it must be non-null,
	 * because CloseWindow calls it without a check.
	 */
	private FloatReceive mReceive;
	
	//绑定部分信息.
	private LinearLayout mBindInfo;
	private LinearLayout mBindInsert;
	private EditText mBindPhoneText;
	private EditText mBindCodeText;
	private TextView mBindSendCode;
	private LinearLayout mBindAlreadyInfo;
	private TextView mBindAlreadyText;
	private TextView mBindCommit;
	
	/**
	 * Countdown that locks the bind send-code button. A new one is created on every successful
	 * code request, and the field keeps the latest so ReOpenExCenter can cancel it.
	 */
	private BindCodeTimer mBindCodeTimer = null;//绑定手机
	/**
	 * Same role as mBindCodeTimer, but for the send-code button on the reset-by-phone panel.
	 */
	private ResetCodeTimer mResetCodeTimer = null;//重置密码

	//实名部分信息
	private Activity mAc;
	private LinearLayout mRealInfo;
	private LinearLayout mRealInsert;
	private EditText mRealNameText;
	private EditText mRealIdcardText;
	private TextView mRealCommit;
	private LinearLayout mRealAlreadyInfo;
	private TextView mRealAlreadyText;
	private TextView mRealAlreadyIdcard;
	private TextView mGetGiftCode;
	//重置密码部分信息
	private LinearLayout mResetInfo;
	private TextView mResetByPhone;
	private TextView mResetByNormal;
	private LinearLayout mResetByNormalInfo;
	private EditText mResetByNormalPwd;
	private EditText mResetByNormalNewPwd;
	private TextView mResetNormalCommit;
	private CheckBox mResetByNormalPwdStatus;
	
	private LinearLayout mResetByPhoneInfo;
	private EditText mResetByPhonePhone;
	private EditText mResetByPhoneCode;
	private TextView mResetByPhoneCodeBtn;
	private EditText mResetByPhonePwd;
	private CheckBox mResetByPhonePwdStatus;
	private TextView mResetPhoneCommit;
	
	/**
	 * Created while the dialog object is constructed, so the delayed hide runnables below run on
	 * that thread's looper; it only schedules the five-second hiding of the two copy buttons.
	 */
	private Handler mHandListener = new Handler();
	//隐藏显示二维码和QQ保存
	private Runnable mVisibleQqCopy = new Runnable() {
		
		@Override
		public void run() {
			// Posted five seconds after a long press on the customer number, and removed early
			// when the copy button is tapped or the long press repeats.
			mCopyQq.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Counterpart of mVisibleQqCopy for the save-image button under the customer image.
	 */
	private Runnable mVisibleImageSave = new Runnable() {
		
		@Override
		public void run() {
			mCopyImage.setVisibility(View.GONE);
		}
	};
	
	
	/**
	 * The Activity is kept for resource lookups, system services and toasts, while themeid goes
	 * straight to Dialog. The receive callback is used only when the window closes.
	 */
	public ExCenterFloat(Activity ac,int themeid,FloatReceive receive) {
		super(ac, themeid);
		mAc = ac;
		mReceive = receive;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		InitView();
		setCancelable(false);
	
		
	}

	/**
	 * Every view id and the layout id are resolved by string name through ResUtil instead of
	 * generated R constants. If a name is missing from the inflated layout, findViewById returns
	 * null and the next call on that view throws.
	 */
	private void InitView(){
		setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "m9_float_menu_layout"));
		findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_close")).setOnClickListener(this);
		
		
		//第一部分UI
		mMenuUser = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_userbtn"));
		mMenuUser.setOnClickListener(this);
		mMenuCustomer = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_customerbtn"));
		mMenuCustomer.setOnClickListener(this);
		mUserLayout = (LinearLayout)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_user_layout"));
		mTwicePlatform = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_platform_btn"));
		mTwicePlatform.setOnClickListener(this);
		mTwiceBind = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_bindphone_btn"));
		mTwiceBind.setOnClickListener(this);
		mTwiceReal = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_realname_btn"));
		mTwiceReal.setOnClickListener(this);
		mTwiceReset = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_resetpwd_btn"));
		mTwiceReset.setOnClickListener(this);
		
		//用户信息栏
		mAccountInfo = (LinearLayout)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_account_info_layout"));
		mUserinfoAccount = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_userinfo_accounttext"));
		mUserChange = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_userinfo_changeuser"));
		mUserChange.setOnClickListener(this);
		mUserinfoBindPhone = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_userinfo_phonetext"));
		mUserinfoBindStatus = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_userinfo_bind"));
		mUserinfoBindStatus.setOnClickListener(this);
		mUserinfoName = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_userinfo_name_text"));
		mUserInfoRealBtn = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_userinfo_realname_btn"));
		mUserInfoRealBtn.setOnClickListener(this);
		mDeleteUserBtn = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_userinfo_delte_btn"));
		mDeleteUserBtn.setOnClickListener(this);
		mReportBtn = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_userinfo_report_btn"));
		mReportBtn.setOnClickListener(this);
		
		//绑定信息栏
		mBindInfo = (LinearLayout)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_bindphone_layout"));
		mBindInsert = (LinearLayout)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_bind_insert_layout"));
		mBindPhoneText = (EditText)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_bind_phonetext"));
		mBindCodeText = (EditText)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_bind_codetext"));
		mBindSendCode  = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_bind_sendbtn"));
		mBindSendCode.setOnClickListener(this);
		mBindAlreadyInfo = (LinearLayout)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_bind_havbind_layout"));
		mBindAlreadyText = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(),"real_phone_tv"));
		mBindCommit = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_float_menu_bind_commit"));
		mBindCommit.setOnClickListener(this);
		
		mRealInfo = (LinearLayout)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_real_layout"));
		mRealInsert = (LinearLayout)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_real_insert_layout"));
		mRealNameText = (EditText)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_real_nametext"));
		mRealIdcardText = (EditText)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_real_idcardtext"));
		mRealCommit = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_real_commit"));
		mRealCommit.setOnClickListener(this);
		mRealAlreadyInfo = (LinearLayout)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_has_real_layout"));
		mRealAlreadyText = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_has_real_name"));
		mRealAlreadyIdcard = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_has_real_idcard"));
        mGetGiftCode = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_real_getgift_tip"));
		
		//重置密码信息
		mResetInfo = (LinearLayout)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_layout"));
		mResetByPhone = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_phone"));
		mResetByPhone.setOnClickListener(this);
		mResetByNormal = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_normalbtn"));
		mResetByNormal.setOnClickListener(this);
		mResetByNormalInfo = (LinearLayout)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_insert_bypwd"));
		mResetByNormalPwd = (EditText)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_normal_pwd"));
		mResetByNormalNewPwd = (EditText)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_normal_newpwd"));
		mResetByNormalPwdStatus = (CheckBox)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_normal_eyecl"));
		// Gives the eye checkbox two drawables by name, one for each checked state; the listener
		// below ties that state to masking of the new-password field.
		ResUtil.SetCheckBoxBackGround(mAc, mResetByNormalPwdStatus, "m9_pwd_hide", "m9_pwd_show");
		mResetByNormalPwdStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the new password as plain text and unchecked masks it again. Only
				// the new-password field is switched here; the old-password field keeps whatever
				// its layout sets.
				if(isChecked)
				{
					mResetByNormalNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else
				{
					mResetByNormalNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		mResetNormalCommit = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_normal_commit"));
		mResetNormalCommit.setOnClickListener(this);
		
		mResetByPhoneInfo = (LinearLayout)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_insert_byphone"));
		mResetByPhonePhone = (EditText)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_phone_phone"));
		mResetByPhoneCode = (EditText)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_reset_byphone_code"));
		mResetByPhoneCodeBtn = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_reset_byphone_sendcode"));
		mResetByPhoneCodeBtn.setOnClickListener(this);
		mResetByPhonePwd = (EditText)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_reset_byphone_newpwd"));
		mResetByPhonePwdStatus = (CheckBox)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_reset_byphone_eyecl"));
		ResUtil.SetCheckBoxBackGround(mAc, mResetByPhonePwdStatus, "m9_pwd_hide", "m9_pwd_show");
		mResetByPhonePwdStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					// Same show/hide toggle as on the normal panel, applied to the new-password
					// field of the reset-by-phone panel.
					mResetByPhonePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else
				{
					mResetByPhonePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		mResetPhoneCommit = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_phone_commit"));
		mResetPhoneCommit.setOnClickListener(this);

		
	//客户中心信息
		mCustomerLayout = (LinearLayout)findViewById(ResUtil.GetId(mAc.getBaseContext(),"m9_muenu_customer_layout"));
		mCopyQq = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_float_menu_copyqq"));
		mCopyQq.setOnClickListener(this);
		mCopyImage = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_float_menu_copyimage"));
		mCopyImage.setOnClickListener(this);
		mCustomerQq = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_customer_qq"));
		// A long press on the customer number reveals the copy button for five seconds. If the
		// button is already showing, the pending hide is removed first so the five seconds restart
		// from this press rather than from the earlier one.
		mCustomerQq.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(mCopyQq.getVisibility()== View.VISIBLE)
				{
					mHandListener.removeCallbacks(mVisibleQqCopy);
				}
				mCopyQq.setVisibility(View.VISIBLE);//显示QQ复制
				mHandListener.postDelayed(mVisibleQqCopy, 5000);
				// Returning false leaves the long press unconsumed, so the view's own long-press
				// handling still runs afterwards.
				return false;
			}
		});
		
		mCustomerImage = (ImageView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_customer_img"));
		mCustomerImage.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Mirrors the number long-press: it reveals the save-image button and restarts its
				// five-second hide.
				if(mCopyImage.getVisibility()== View.VISIBLE)
				{
					mHandListener.removeCallbacks(mVisibleImageSave);
				}
				mCopyImage.setVisibility(View.VISIBLE);//显示二维码保存
				mHandListener.postDelayed(mVisibleImageSave, 5000);
				return false;
			}
		});
		mCustomerOutBtn = (TextView)findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_menu_customer_outbtn"));
		mCustomerOutBtn.setOnClickListener(this);
		
		//加载UI信息
		InitCreate();
	}
	
	/**
	 * Copies the current session from SdkComm into the views. It is public and runs again from
	 * ReOpenExCenter, so each branch sets both the visible and the hidden state rather than
	 * relying on layout defaults. For example, a Current_Mobile of null or "" takes the unbound
	 * branch: the bind-now link and input area are shown and the phone fields are emptied.
	 */
	public void InitCreate()
	{
		 mUserinfoAccount.setText(SdkComm.Current_AccoutId);
		if(SdkComm.Current_Mobile!=null &&! SdkComm.Current_Mobile.equals(""))
		{
			mUserinfoBindPhone.setText(SdkComm.Current_Mobile);
			mUserinfoBindStatus.setVisibility(View.GONE);
			
			mBindInsert.setVisibility(View.GONE);
			mBindAlreadyInfo.setVisibility(View.VISIBLE);
			mBindAlreadyText.setText(SdkComm.Current_Mobile);
			
			// With a bound phone, the reset-by-phone field is pre-filled with that number and
			// disabled, so resetting by phone can only use the bound number.
			mResetByPhonePhone.setText(SdkComm.Current_Mobile);
			mResetByPhonePhone.setEnabled(false);

		}
		else
		{
			mUserinfoBindPhone.setText("");
			mUserinfoBindStatus.setVisibility(View.VISIBLE);
			mBindInsert.setVisibility(View.VISIBLE);
			mBindAlreadyInfo.setVisibility(View.GONE);
			mBindAlreadyText.setText("");
			
			mResetByPhonePhone.setText("");
			// Unbound accounts get an empty, editable phone field for the reset-by-phone panel.
			mResetByPhonePhone.setEnabled(true);
		}
		
		//设置实名
		if(SdkComm.Current_AlreadyReal)
		{
			// The already-verified label text comes from a string resource, while the name and ID
			// card shown on the real-name panel come from the session fields.
			mUserinfoName.setText(ResUtil.GetString(mAc, "m9_already_real"));
			mUserInfoRealBtn.setVisibility(View.GONE);
			mRealInsert.setVisibility(View.GONE);
			mRealAlreadyInfo.setVisibility(View.VISIBLE);
			mRealAlreadyText.setText(SdkComm.Current_PeopleName);
			mRealAlreadyIdcard.setText(SdkComm.Current_IdCard);
			mUserInfoRealBtn.setVisibility(View.GONE);
		}
		else
		{
			mUserinfoName.setText(ResUtil.GetString(mAc, "m9_not_real"));
			mRealInsert.setVisibility(View.VISIBLE);
			mRealAlreadyInfo.setVisibility(View.GONE);
			mRealAlreadyText.setText("");
			mRealAlreadyIdcard.setText("");
			mUserInfoRealBtn.setVisibility(View.VISIBLE);
		}
		
		//客服信息
		mCustomerQq.setText(SdkComm.Current_CustomerQq);
		// Only the first bitmap of Current_bm is shown. When the array is null the image view
		// keeps whatever it already displays.
		if(SdkComm.Current_bm!=null)
		{
			mCustomerImage.setImageBitmap(SdkComm.Current_bm[0]);
		}
		
	}

	@Override
	public void onClick(View v) {
		int uiId = v.getId();
		if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_close"))//关闭
		{
			CloseWindow();
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_userbtn"))//USER
		{
			
			// Highlights the user tab and clears the customer tab's background, then shows the
			// user layout and hides the customer layout. The customer branch below does the
			// reverse.
			mMenuUser.setTextColor(ResUtil.GetColor(mAc, "m9_float_menu_select_text_color"));
			mMenuUser.setBackgroundDrawable(ResUtil.GetDrawable(mAc, "m9_bar_select_bg"));
			mMenuCustomer.setTextColor(ResUtil.GetColor(mAc, "m9_white"));
			mMenuCustomer.setBackgroundDrawable(null);
			mUserLayout.setVisibility(View.VISIBLE);
			mCustomerLayout.setVisibility(View.GONE);
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_customerbtn"))//客服中心
		{
			mMenuUser.setTextColor(ResUtil.GetColor(mAc, "m9_white"));
			mMenuUser.setBackgroundDrawable(null);
			mMenuCustomer.setTextColor(ResUtil.GetColor(mAc, "m9_float_menu_select_text_color"));
			mMenuCustomer.setBackgroundDrawable(ResUtil.GetDrawable(mAc, "m9_bar_select_bg"));
			mUserLayout.setVisibility(View.GONE);
			mCustomerLayout.setVisibility(View.VISIBLE);
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_platform_btn"))//平台
		{
			// The four sub-tabs (account, bind, real-name, reset) share one rule: exactly one of
			// the four panels is VISIBLE and its tab gets the selected color, while the other
			// three get the unselected color. Each of the next branches rewrites all eight
			// properties.
			mAccountInfo.setVisibility(View.VISIBLE);
			mBindInfo.setVisibility(View.GONE);
			mRealInfo.setVisibility(View.GONE);
			mResetInfo.setVisibility(View.GONE);
			mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "m9_float_menu_select_text_color"));
			mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_bindphone_btn"))//绑定
		{
			mAccountInfo.setVisibility(View.GONE);
			mBindInfo.setVisibility(View.VISIBLE);
			mRealInfo.setVisibility(View.GONE);
			mResetInfo.setVisibility(View.GONE);
			mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "m9_float_menu_select_text_color"));
			mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_realname_btn"))//实名认证
		{
			mAccountInfo.setVisibility(View.GONE);
			mBindInfo.setVisibility(View.GONE);
			mRealInfo.setVisibility(View.VISIBLE);
			mResetInfo.setVisibility(View.GONE);
			mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "m9_float_menu_select_text_color"));
			mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
            // The gift tip is turned visible only when the gift flag is on and the session is not
            // yet real-name verified.
            if (SdkComm.CurrentOpen_Gift) {
                if (!SdkComm.Current_AlreadyReal) {
                    mGetGiftCode.setVisibility(View.VISIBLE);
                }
            }
        }
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_btn"))//修改密码
		{
			mAccountInfo.setVisibility(View.GONE);
			mBindInfo.setVisibility(View.GONE);
			mRealInfo.setVisibility(View.GONE);
			mResetInfo.setVisibility(View.VISIBLE);
			mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "m9_float_menu_select_text_color"));
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_userinfo_bind"))//快捷切换到绑定
		{
			// The bind-now link beside the phone number opens the bind panel exactly as its
			// sub-tab does.
			mAccountInfo.setVisibility(View.GONE);
			mBindInfo.setVisibility(View.VISIBLE);
			mRealInfo.setVisibility(View.GONE);
			mResetInfo.setVisibility(View.GONE);
			mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "m9_float_menu_select_text_color"));
			mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_userinfo_changeuser"))//切换用户
		{
			// Logout is handed to the SDK singleton with the host Activity; this branch does not
			// dismiss the dialog itself.
			M9SDK.getInstance().logout(mAc);
		}		
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_userinfo_realname_btn"))//快捷切换到实名
		{
			mAccountInfo.setVisibility(View.GONE);
			mBindInfo.setVisibility(View.GONE);
			mRealInfo.setVisibility(View.VISIBLE);
			mResetInfo.setVisibility(View.GONE);
			mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "m9_float_menu_select_text_color"));
			mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
		}	
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_userinfo_delte_btn")
				|| uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_userinfo_report_btn"))//删除、上报：切换到客服中心
		{
			// The delete and report buttons do not send anything; they switch to the
			// customer-service tab with the same view changes as the customer tab button.
			mMenuUser.setTextColor(ResUtil.GetColor(mAc, "m9_white"));
			mMenuUser.setBackgroundDrawable(null);
			mMenuCustomer.setTextColor(ResUtil.GetColor(mAc, "m9_float_menu_select_text_color"));
			mMenuCustomer.setBackgroundDrawable(ResUtil.GetDrawable(mAc, "m9_bar_select_bg"));
			mUserLayout.setVisibility(View.GONE);
			mCustomerLayout.setVisibility(View.VISIBLE);
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_bind_sendbtn"))//绑定发送验证码
		{
			final String phone = mBindPhoneText.getText().toString();
			// The only check is length. Any input of nine or more characters passes, digits or
			// not, so "12345678" is rejected while "123456789" is sent.
			if(phone.length()<9)
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_error_phone_numer"));
			}
			else
			{
				RequestAction.Request_BindCode(mAc, SdkComm.Current_UserName, phone, new IRequesCall() {
					
					@Override
					public void OnUnKnowError(String msg) {
						ShowMsg(msg);
					}
					
					@Override
					public void OnNetWorkErrCallback() {
						ShowMsg(ResUtil.GetString(mAc, "m9_net_error"));
					}
					
					@Override
					public void OnApiSuccessCallback(int code,String amsg, Map<String, Object> data) {
						ShowMsg(amsg);
						// The countdown starts only after the server accepts the request, so a
						// failed send leaves the button usable. It runs 60000 ms with one tick per
						// 1000 ms.
						mBindCodeTimer = new BindCodeTimer(60000,1000);
						mBindCodeTimer.start();
					}
					
					@Override
					public void OnApiFailueCallback(int code,String amsg, Map<String, Object> data) {
						ShowMsg(amsg);
					}
				});
			}
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_float_menu_bind_commit"))//绑定提交
		{
			// Validation order matters for the message shown: a short phone is reported before an
			// empty code, so both problems at once produce only the phone message.
			final String phone = mBindPhoneText.getText().toString();
			final String code = mBindCodeText.getText().toString();
			if(phone.length()<9)
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_error_phone_numer"));
			}
			else if(code.length()==0)
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_error_code_nil"));
			}
			else
			{
				RequestAction.Request_Bind(mAc, SdkComm.Current_UserName, phone,code, new IRequesCall() {
					
					@Override
					public void OnUnKnowError(String msg) {
						ShowMsg(msg);
					}
					
					@Override
					public void OnNetWorkErrCallback() {
						ShowMsg(ResUtil.GetString(mAc, "m9_net_error"));
					}
					
					@Override
					public void OnApiSuccessCallback(int code,String amsg, Map<String, Object> data) {
						ShowMsg(amsg);
						// The session fields are updated first so later InitCreate calls show the
						// account as bound. The phone field on the reset panel is refreshed only
						// when InitCreate runs again.
						SdkComm.Current_Mobile = phone;
						SdkComm.Current_BindStatus = 0;
						mUserinfoBindPhone.setText(SdkComm.Current_Mobile);
						mUserinfoBindStatus.setVisibility(View.GONE);
						
						mBindInsert.setVisibility(View.GONE);
						mBindAlreadyInfo.setVisibility(View.VISIBLE);
						mBindAlreadyText.setText(SdkComm.Current_Mobile);
					}
					
					@Override
					public void OnApiFailueCallback(int code,String amsg, Map<String, Object> data) {
						ShowMsg(amsg);
					}
				});
				
			}
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_real_commit"))//实名提交
		{
			final String peopleName = mRealNameText.getText().toString();
			final String idCard = mRealIdcardText.getText().toString();
			// Only emptiness is checked here; any non-empty name and ID card are sent, and format
			// checking is left to the server response.
			if(peopleName.length()==0)
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_error_peoplename_nil"));
			}
			else if(idCard.length()==0)
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_error_idcard_nil"));
			}
			else
			{
				// This request is keyed by Current_AccoutId, while the bind and password requests
				// use Current_UserName.
				RequestAction.Request_Real(mAc, SdkComm.Current_AccoutId, peopleName, idCard, new IRequesCall() {
					
					@Override
					public void OnUnKnowError(String msg) {
						ShowMsg(msg);
					}
					
					@Override
					public void OnNetWorkErrCallback() {
						ShowMsg(ResUtil.GetString(mAc, "m9_net_error"));
					}
					
					@Override
					public void OnApiSuccessCallback(int code,String amsg, Map<String, Object> data) {
						ShowMsg(amsg);
						
						SdkComm.Current_PeopleName = peopleName;
						SdkComm.Current_IdCard = idCard;
						SdkComm.Current_AlreadyReal= true;
						mRealInsert.setVisibility(View.GONE);
						mRealAlreadyInfo.setVisibility(View.VISIBLE);
						mRealAlreadyText.setText(SdkComm.Current_PeopleName);
						mRealAlreadyIdcard.setText(SdkComm.Current_IdCard);
						// After the local session is marked as verified, SdkComm re-fetches the
						// base user info for the account.
						SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
					}
					
					@Override
					public void OnApiFailueCallback(int code,String amsg, Map<String, Object> data) {
						// Response code 201 gets the same session and view update as success,
						// followed by the server message; any other failure code only shows the
						// message.
						if(code == 201)//若提交了
						{
							SdkComm.Current_PeopleName = peopleName;
							SdkComm.Current_IdCard = idCard;
							SdkComm.Current_AlreadyReal= true;
							mRealInsert.setVisibility(View.GONE);
							mRealAlreadyInfo.setVisibility(View.VISIBLE);
							mRealAlreadyText.setText(SdkComm.Current_PeopleName);
							mRealAlreadyIdcard.setText(SdkComm.Current_IdCard);
							SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
						}
						ShowMsg(amsg);
					}
				});
				
			}
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_phone"))//手机号修改密码
		{
			mResetByNormalInfo.setVisibility(View.GONE);
			mResetByPhoneInfo.setVisibility(View.VISIBLE);
			mResetByPhone.setTextColor(ResUtil.GetColor(mAc, "m9_default_color"));
			mResetByNormal.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_normalbtn"))//普通修改密码
		{
			mResetByNormalInfo.setVisibility(View.VISIBLE);
			mResetByPhoneInfo.setVisibility(View.GONE);
			mResetByPhone.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
			mResetByNormal.setTextColor(ResUtil.GetColor(mAc, "m9_default_color"));
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_normal_commit"))//普通修改提交
		{
			// Checks run in order: empty old password, new password shorter than 6, then identical
			// passwords. For example, old "abc123" with new "abc123" passes the first two and
			// stops at the third.
			final String oldPwd = mResetByNormalPwd.getText().toString();
			final String newPwd = mResetByNormalNewPwd.getText().toString();
			if(oldPwd.length()==0)
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_error_password_nil"));
			}
			else if(newPwd.length()<6)
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_error_password_number"));
			}
			else if(oldPwd.equals(newPwd))
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_error_password_reset"));
			}
			else
			{
				RequestAction.Request_ResetPwd(mAc,SdkComm.Current_UserName, oldPwd, newPwd, new IRequesCall() {
					
					@Override
					public void OnUnKnowError(String msg) {
						ShowMsg(msg);
					}
					
					@Override
					public void OnNetWorkErrCallback() {
						ShowMsg(ResUtil.GetString(mAc, "m9_net_error"));
					}
					
					@Override
					public void OnApiSuccessCallback(int code,String amsg, Map<String, Object> data) {
						ShowMsg(amsg);
						// The saved account record for this username is updated to the new
						// password before the session copy changes, so the stored credentials
						// match what the server now expects.
						UserManger.GetInstance(mAc).UpdateUser(SdkComm.Current_UserName, newPwd);
						SdkComm.Current_PassWord = newPwd;
						// Because the dialog closes right away, the password fields are not
						// cleared here; they are cleared when ReOpenExCenter runs.
						CloseWindow();//修改密码成功后直接关闭
					}
					
					@Override
					public void OnApiFailueCallback(int code,String amsg, Map<String, Object> data) {
						ShowMsg(amsg);
					}
				});
			}
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_resetpwd_phone_commit"))//手机号修改密码提交
		{
			final String phone = mResetByPhonePhone.getText().toString();
			final String pwd = mResetByPhonePwd.getText().toString();
			final String code = mResetByPhoneCode.getText().toString();
			// The order is phone length (at least 9), new password length (at least 6), then
			// non-empty code, and only the first failure is reported.
			if(phone.length()<9)
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_error_phone_numer"));
			}
			else if(pwd.length()<6)
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_error_password_number"));
			}
			else if(code.length()==0)
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_error_code_nil"));
			}
			else
			{
				RequestAction.Request_ResetPwdByPhone(mAc, SdkComm.Current_UserName,pwd,phone,code, new IRequesCall() {
					
					@Override
					public void OnUnKnowError(String msg) {
						ShowMsg(msg);
					}
					
					@Override
					public void OnNetWorkErrCallback() {
						ShowMsg(ResUtil.GetString(mAc, "m9_net_error"));
					}
					
					@Override
					public void OnApiSuccessCallback(int code,String amsg, Map<String, Object> data) {
						ShowMsg(amsg);
						// Same follow-up as the normal reset: the stored account and session
						// password get the new value, then the window closes.
						UserManger.GetInstance(mAc).UpdateUser(SdkComm.Current_UserName, pwd);
						SdkComm.Current_PassWord = pwd;
						CloseWindow();//修改密码成功后直接关闭
					}
					
					@Override
					public void OnApiFailueCallback(int code,String amsg, Map<String, Object> data) {
						ShowMsg(amsg);
					}
				});
			}
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_reset_byphone_sendcode"))//手机号修改密码触发发送验证码
		{
			// This reads the reset panel's own phone field, which is the locked bound number when
			// the account has one.
			final String phone = mResetByPhonePhone.getText().toString();
			if(phone.length()<9)
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_error_phone_numer"));
			}
			else
			{
				//发送重置密码验证码
				RequestAction.Request_ResetCode(mAc,SdkComm.Current_UserName, phone, new IRequesCall() {
					
					@Override
					public void OnUnKnowError(String msg) {
						ShowMsg(msg);
					}
					
					@Override
					public void OnNetWorkErrCallback() {
						ShowMsg(ResUtil.GetString(mAc, "m9_net_error"));
					}
					
					@Override
					public void OnApiSuccessCallback(int code,String amsg, Map<String, Object> data) {
						ShowMsg(amsg);
						// Starts the reset button's 60-second countdown once the server accepts
						// the code request.
						mResetCodeTimer = new ResetCodeTimer(60000,1000);
						mResetCodeTimer.start();
					}
					
					@Override
					public void OnApiFailueCallback(int code,String amsg, Map<String, Object> data) {
						ShowMsg(amsg);
					}
				});
			}
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_menu_customer_outbtn"))//客服呼出
		{
			// The chat intent is built only when Utils reports that package as installed;
			// otherwise a toast explains that it is missing.
			if(Utils.CheckInstallApk(mAc, "com.tencent.mobileqq"))
			{
				try
				{
					// The customer number is appended to the URI as it stands.
					// FLAG_ACTIVITY_NEW_TASK lets the view's context start the chat, and any
					// exception, such as no activity handling the scheme, is only printed.
					String url="mqqwpa://im/chat?chat_type=wpa&uin="+SdkComm.Current_CustomerQq;  
					Intent	intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					v.getContext().startActivity(intent);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_qq_install_error"));
			}
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_float_menu_copyqq"))//QQ保存
		{
			// Copies the customer number as plain text under the label "Label", confirms with a
			// toast, then hides the copy button and cancels its pending hide so the runnable does
			// not fire later.
			ClipboardManager cm = (ClipboardManager)mAc.getSystemService(Context.CLIPBOARD_SERVICE);
			// 创建普通字符型ClipData
			ClipData mClipData = ClipData.newPlainText("Label", SdkComm.Current_CustomerQq);
			cm.setPrimaryClip(mClipData);
			ShowMsg(ResUtil.GetString(mAc, "m9_customer_copytip"));
			mCopyQq.setVisibility(View.GONE);
			mHandListener.removeCallbacks(mVisibleQqCopy);
		}
		else if(uiId == ResUtil.GetId(mAc.getBaseContext(),"m9_float_menu_copyimage"))//保存二维码保存
		{
			String fileName = "m9customer.png";
			// The image view is saved at its current on-screen width and height under a fixed file
			// name. The success toast appears only when Utils returns true, but the save button is
			// hidden either way.
			boolean isSuccess =Utils.SaveAlbumWithView(mAc,mCustomerImage,mCustomerImage.getWidth(),mCustomerImage.getHeight(),fileName);
			if(isSuccess)
			{
				ShowMsg(ResUtil.GetString(mAc, "m9_customerima_copytip"));
			}
			mCopyImage.setVisibility(View.GONE);
			mHandListener.removeCallbacks(mVisibleImageSave);

		}
		
	}
	
	public void ShowMsg(String msg)
	{
		// Each toast uses the host Activity as its context, with the long duration, and every
		// validation and server message in this dialog goes through here.
		Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * An inner class, so its callbacks reach the dialog's views directly. While it runs, the bind
	 * send button stays disabled and shows the remaining seconds.
	 */
	private class BindCodeTimer extends CountDownTimer {  
		  
	    BindCodeTimer(long millisInFuture, long countDownInterval) {  
	        super(millisInFuture, countDownInterval);  
	    }  
	  
	    @Override  
	    public void onFinish() {  
	    	// When the countdown ends, the button gets its normal send text back and is enabled
	    	// again.
	    	mBindSendCode.setText(ResUtil.GetString(mAc, "m9_normal_sendcode_desc"));
	    	mBindSendCode.setEnabled(true);
	    }  
	  
	    @Override  
	    public void onTick(long millisUntilFinished) {  
	    	
	    	mBindSendCode.setEnabled(false);
	        // Remaining milliseconds are divided by 1000 and padded to two digits: 45300 becomes
	        // "45s", and 5000 becomes "05s".
	        String time = String.format("%02ds", millisUntilFinished / 1000);  
	        mBindSendCode.setText(time); 
	    }  
	} 
	
	/**
	 * Same countdown behaviour as BindCodeTimer, driving the reset-by-phone send button instead.
	 */
	private class ResetCodeTimer extends CountDownTimer {  
		  
	    ResetCodeTimer(long millisInFuture, long countDownInterval) {  
	        super(millisInFuture, countDownInterval);  
	    }  
	  
	    @Override  
	    public void onFinish() {  
	    	mResetByPhoneCodeBtn.setText(ResUtil.GetString(mAc, "m9_normal_sendcode_desc"));
	    	mResetByPhoneCodeBtn.setEnabled(true);
	    }  
	  
	    @Override  
	    public void onTick(long millisUntilFinished) {  
	    	
	    	mResetByPhoneCodeBtn.setEnabled(false);
	        // Uses the same formatting as the bind timer, so 9800 ms left shows "09s".
	        String time = String.format("%02ds", millisUntilFinished / 1000);  
	        mResetByPhoneCodeBtn.setText(time); 
	    }  
	} 

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dialog.onTouchEvent receives touches that no child view handled, such as taps on empty
		// space. Those taps hide the soft keyboard when a view has focus, and the event is then
		// passed on to the default handling.
		InputMethodManager im = (InputMethodManager) mAc.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(im!=null && getCurrentFocus()!=null)
		{
			im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
	
	//重新打开窗口刷新显示
	public void ReOpenExCenter()
	{
		// The session is reloaded first, then the view is reset to the defaults: user tab, account
		// panel, and the by-phone mode on the reset panel.
		InitCreate();//根据用户重建UI显示
		//初始化显示显示UI中心界面
		mMenuUser.setTextColor(ResUtil.GetColor(mAc, "m9_float_menu_select_text_color"));
		mMenuUser.setBackgroundDrawable(ResUtil.GetDrawable(mAc, "m9_bar_select_bg"));
		mMenuCustomer.setTextColor(ResUtil.GetColor(mAc, "m9_white"));
		mMenuCustomer.setBackgroundDrawable(null);
		mUserLayout.setVisibility(View.VISIBLE);
		mCustomerLayout.setVisibility(View.GONE);
		
		mAccountInfo.setVisibility(View.VISIBLE);
		mBindInfo.setVisibility(View.GONE);
		mRealInfo.setVisibility(View.GONE);
		mResetInfo.setVisibility(View.GONE);
		mTwicePlatform.setTextColor(ResUtil.GetColor(mAc, "m9_float_menu_select_text_color"));
		mTwiceBind.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
		mTwiceReal.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
		mTwiceReset.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
		
		// On reopen the reset panel always starts in by-phone mode, so its tab uses the default
		// color and the normal tab the unselected one.
		mResetByNormalInfo.setVisibility(View.GONE);
		mResetByPhoneInfo.setVisibility(View.VISIBLE);
		mResetByPhone.setTextColor(ResUtil.GetColor(mAc, "m9_default_color"));
		mResetByNormal.setTextColor(ResUtil.GetColor(mAc, "m9_un_color"));
		
		//清空输入框信息  和 定时内容
		mBindPhoneText.setText("");
		// The reset-by-phone phone field is not cleared here because InitCreate has just set it
		// from the session.
		mBindCodeText.setText("");
		mRealNameText.setText("");
		mRealIdcardText.setText("");
		mResetByNormalPwd.setText("");
		mResetByNormalNewPwd.setText("");
		mResetByPhonePwd.setText("");
		mResetByPhoneCode.setText("");
		// Unchecking the eye boxes fires their listeners, which mask both new-password fields
		// again.
		mResetByNormalPwdStatus.setChecked(false);
		mResetByPhonePwdStatus.setChecked(false);
		// A timer that has already finished is simply cancelled again. A running one has its
		// button restored and is cancelled, so the next showing does not start with a locked
		// button.
		if(mBindCodeTimer!= null && mBindSendCode!=null)
		{
			mBindSendCode.setText(ResUtil.GetString(mAc, "m9_normal_sendcode_desc"));
			mBindSendCode.setEnabled(true);
			mBindCodeTimer.cancel();
		}
		if(mResetCodeTimer!=null && mResetByPhoneCodeBtn!=null)
		{
			mResetByPhoneCodeBtn.setText(ResUtil.GetString(mAc, "m9_normal_sendcode_desc"));
			mResetByPhoneCodeBtn.setEnabled(true);
			mResetCodeTimer.cancel();
		}		
		
	}
	
	private void CloseWindow()
	{
		// Dismisses first, then notifies the listener. This runs from the close button and from
		// both password-change success callbacks.
		dismiss();
		mReceive.OnCloseExCenterFloat();
	}
}
