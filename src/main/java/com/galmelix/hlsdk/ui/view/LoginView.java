/*
 * Builds the account login screen. It wires two check boxes: one toggles password visibility and
 * the other opens a drop-down of saved accounts. Button taps go to the host through mInter, and
 * the editors are filled from the user list kept by UserManger. The last entry of the stored list
 * prefills the form, and the drop-down shows the list reversed, so onItemClick maps a row back by
 * index arithmetic. The popup, adapter and list view are created on first open and reused, and
 * RefreshUi resets the boxes, closes the popup and refills the editors.
 */
package com.galmelix.hlsdk.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmelix.hlsdk.adapter.AccountAdatper;
import com.galmelix.hlsdk.entity.User;
import com.galmelix.hlsdk.inf.ActivityInter;
import com.galmelix.hlsdk.inf.UserDeleteCall;
import com.galmelix.hlsdk.manger.UserManger;
import com.galmelix.hlsdk.ui.UiDeclare;
import com.galmelix.hlsdk.util.PixValue;
import com.galmelix.hlsdk.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginView extends BaseView implements AdapterView.OnItemClickListener{

	public LoginView(Activity ac, ActivityInter inter) {
		super(ac, inter, ResUtil.GetLayoutId(ac.getBaseContext(), "m9_login_layout"));
		InitView();
	}
	
	private EditText mUserEditor;
	private EditText mPasswordEditor;
	private CheckBox mPwdStatusBox;
	private CheckBox mShowUserStatusBox;
	private ImageView mLogo;
	private TextView mCommit;
	private PopupWindow mUsersWindow;
	private AccountAdatper mAccountAdatper;
	private ListView mListView;
	private void InitView() {
		mUserEditor = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_loginview_account"));
		mPasswordEditor = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_loginview_password"));
		mPwdStatusBox = (CheckBox) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_loginview_eyecl"));
		mShowUserStatusBox = (CheckBox) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_loginview_usermore"));
		
		ResUtil.SetCheckBoxBackGround(mLoginAc, mPwdStatusBox, "m9_pwd_hide", "m9_pwd_show");
		ResUtil.SetCheckBoxBackGround(mLoginAc, mShowUserStatusBox, "m9_user_xiala", "m9_user_back");
		// Checked shows the password as plain text; unchecked puts the masking transformation
		// back.
		mPwdStatusBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mPasswordEditor.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					mPasswordEditor.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		// Checking opens the account drop-down and unchecking closes it if it is showing. The
		// popup's dismiss listener unchecks this box again, so closing the popup by an outside tap
		// or a row click keeps the box in step.
		mShowUserStatusBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ShowUserWindow();
				}else{
					if(mUsersWindow != null && mUsersWindow.isShowing()){
						mUsersWindow.dismiss();
					}
				}
				
			}
		});
		
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_loginview_forget_btn")).setOnClickListener(this);
		findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_loginview_register_btn")).setOnClickListener(this);
		mCommit = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_loginview_loginbtn"));
		mCommit.setOnClickListener(this);
		
		// Prefill with the last stored account; with an empty list both editors keep whatever the
		// layout gave them.
		List<User> users = UserManger.GetInstance(mLoginAc.getBaseContext()).GetUsers();
		if(users.size() > 0){
			if(mUserEditor != null){
				mUserEditor.setText(users.get(users.size()-1).mUserName);
			}
			if(mPasswordEditor != null){
				mPasswordEditor.setText(users.get(users.size() -1).mPassword);
			}
		}
		
	}

	 
	@Override
	public void onClick(View v) {
		// Ids are looked up by resource name on each click, so these names must match the ones
		// wired in InitView.
		int uiId = v.getId();
		
		if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_loginview_forget_btn")){
			mInter.CallUiAction(UiDeclare.LoginUiAction.Change_FindPwd_View);
		}
		else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_loginview_register_btn")){
			mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Register_View);
		}
		else if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_loginview_loginbtn")){
			String userName = mUserEditor.getText().toString();
			String passWord = mPasswordEditor.getText().toString();
			// Both fields need at least six characters, and the name is checked first. For
			// example, a five-letter name shows only the name error, even if the password is also
			// short. ToLogin is reached only when both pass.
			if(userName.length() < 6){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_user_number"));
			}else if(passWord.length() < 6){
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "m9_error_password_number"));
			}else{
				mInter.ToLogin(userName, passWord);
			}
			
		}
		
	}
	
	/**
	 * Opens the saved-account drop-down under the popwindow anchor, with the most recently stored
	 * account in the first row.
	 */
	private void ShowUserWindow() {
		List<User> users =	UserManger.GetInstance(mLoginAc).GetUsers();
		List<User> tempUsers = new ArrayList<User>();
		// The anchor's width is read at open time; it is only used when the window is first
		// created below.
		int width = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_loginview_popwindow")).getWidth();
	
		// Reverse copy so row 0 is the last stored account; onItemClick undoes this with size -
		// position - 1.
		for(int i= users.size() -1 ; i >= 0 ;i--){
			tempUsers.add(users.get(i));
		}
		if(mAccountAdatper == null){
			mAccountAdatper = new AccountAdatper(mLoginAc, new UserDeleteCall() {
				
				@Override
				public void DeleteCall(String userName) {
					// After deleting, the form is refilled from users: the last account, or the
					// one before it when the last is the deleted name. For example, with three
					// accounts and the third deleted, index size-2 is used. With one or no
					// account, both editors are cleared.
					List<User> users =	UserManger.GetInstance(mLoginAc).GetUsers();
					UserManger.GetInstance(mLoginAc).DeleteAccount(userName);
					if(users.size() > 1){
						  String tempUserName = users.get(users.size() -1).mUserName;
						  String temPassword = users.get(users.size() -1).mPassword;
						  
						  if(tempUserName.equals(userName)){
							  tempUserName = users.get(users.size() -2).mUserName;
							  temPassword = users.get(users.size() -2).mPassword;
						  }
						  mUserEditor.setText(tempUserName);
						  mPasswordEditor.setText(temPassword);
					}else{
						mUserEditor.setText("");
						mPasswordEditor.setText("");
					}
						  
					mUsersWindow.dismiss();
				}
			});
		}
		
		 // The adapter is handed a fresh reversed copy on every open, so its rows follow the
		 // current store.
		 mAccountAdatper.RefreshUsers(tempUsers);
		 
		 if(mListView == null){
			 mListView = new ListView(mLoginAc);
		 }
		 mListView.setDivider(new ColorDrawable(0));
		 mListView.setDividerHeight(PixValue.dip.valueOf(2));
		 mListView.setOnItemClickListener(this);
		 mListView.setAdapter(mAccountAdatper);
		 
		 if(mUsersWindow == null){
			 // The window is built once, with the width measured on the first open; later opens
			 // reuse that width.
			 mUsersWindow = new PopupWindow(mListView, width,
					LayoutParams.MATCH_PARENT, true);
		}
		 
		// Height is 32dp per account, capped at four rows plus 10dp. For example, 2 accounts give
		// 64dp and 6 accounts give 4*32+10 = 138dp, so extra rows scroll inside the list.
		int contentHeight = PixValue.dip.valueOf(32);
		int size = users.size();
		int winHeight = size * contentHeight;
		if(size > 4){
			winHeight = contentHeight * 4 + PixValue.dip.valueOf(10);
		}
		mUsersWindow.setHeight(winHeight);
		mUsersWindow.setFocusable(true);
		mUsersWindow.setOutsideTouchable(true);
		mUsersWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mShowUserStatusBox.setChecked(false);
			}
		});
		RelativeLayout view = (RelativeLayout) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_loginview_popwindow"));
		mUsersWindow.showAsDropDown(view, 0, 0);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<User> users= UserManger.GetInstance(mLoginAc.getBaseContext()).GetUsers();
		// Positions are counted from the end of the stored list to match the reversed copy; e.g.
		// with 5 accounts row 0 maps to index 4.
		User user = users.get(users.size() -position -1);
		String username = user.mUserName;
		String passwd = user.mPassword;
		mUserEditor.setText(username);
		mPasswordEditor.setText(passwd);
		mUsersWindow.dismiss();
	}


	@Override
	public void RefreshUi() {
		if(mPwdStatusBox != null){
			mPwdStatusBox.setChecked(false);
		}
		
		if(mShowUserStatusBox != null){
			mShowUserStatusBox.setChecked(false);
		}
		
		if(mUsersWindow != null && mUsersWindow.isShowing()){
			mUsersWindow.dismiss();
		}
		
		List<User> users = UserManger.GetInstance(mLoginAc.getBaseContext()).GetUsers();
		if(users.size() > 0){
			if(mUserEditor != null){
				mUserEditor.setText(users.get(users.size()-1).mUserName);
			}
			if(mPasswordEditor != null){
				mPasswordEditor.setText(users.get(users.size() -1).mPassword);
			}
		}
		
	}


}
