/*
 * Collects a player's real name and ID number and submits them with SdkComm.Current_AccoutId
 * through RequestAction.Request_Real. On success it records the identity in shared SdkComm fields
 * and closes. It then either shows the blocking AdultTipDialog or reports RealCall.OnRealSuccess,
 * depending on the response; error code 201 also leads to the blocking dialog. Cancelling reports
 * OnRealCancle, directly when SdkComm.IsInPayCanCancleReal is set and otherwise after a
 * confirmation alert.
 */
package com.galmelix.hlsdk.ui;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.inf.IRequesCall;
import com.galmelix.hlsdk.inf.RealCall;
import com.galmelix.hlsdk.request.RequestAction;
import com.galmelix.hlsdk.util.ResUtil;

import java.util.Map;

public class IndependentRealDialog extends Dialog implements OnClickListener {
	private Activity mAc;

	private EditText mRealNameEditor;

	private EditText mRealNumberEditor;

	private TextView mCommit;

	private TextView mGetGiftMessage;

	private TextView mRealCancle;

	private TextView mNotCancleCommit;

	private RealCall mRealCall;

	private ImageView mLogo;

	public IndependentRealDialog(Activity ac, int themeid, RealCall call) {
		super(ac, themeid);
		mAc = ac;
		mRealCall = call;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(),
				"m9_realname_layout"));
		InitView();
		setCancelable(false);
	}

	private void InitView() {
		mCommit = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(),
				"m9_realname_commit"));
		mCommit.setOnClickListener(this);
		mRealCancle = (TextView) findViewById(ResUtil.GetId(
				mAc.getBaseContext(), "m9_realname_cancle"));
		mRealCancle.setOnClickListener(this);
		mNotCancleCommit = (TextView) findViewById(ResUtil.GetId(
				mAc.getBaseContext(), "m9_realname_notcancle_commit"));
		mNotCancleCommit.setOnClickListener(this);
		mRealNameEditor = (EditText) findViewById(ResUtil.GetId(
				mAc.getBaseContext(), "m9_realname_name"));
		mRealNumberEditor = (EditText) findViewById(ResUtil.GetId(
				mAc.getBaseContext(), "m9_realname_number"));
		mGetGiftMessage = (TextView) findViewById(ResUtil.GetId(
				mAc.getBaseContext(), "m9_getgift_tip"));
		// The gift tip is made visible only when SdkComm.CurrentOpen_Gift is set; otherwise it
		// keeps the layout's own visibility.
		if (SdkComm.CurrentOpen_Gift) {
			mGetGiftMessage.setVisibility(View.VISIBLE);
		}
		// Status 2 removes the cancel control and swaps the commit control for one without a
		// cancel path, so the player can only submit.
		if (SdkComm.Current_RealStatus == 2) {
			mRealCancle.setVisibility(View.GONE);
			mCommit.setVisibility(View.GONE);
			mNotCancleCommit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int uiId = v.getId();
		// Both commit controls run the same submission.
		if (uiId == ResUtil.GetId(mAc.getBaseContext(), "m9_realname_commit")
				|| uiId == ResUtil.GetId(mAc.getBaseContext(),
						"m9_realname_notcancle_commit")) {
			final String realName = mRealNameEditor.getText().toString();
			final String realNumber = mRealNumberEditor.getText().toString();
			// Only empty input is rejected locally, with a localized toast; the name is checked
			// before the ID number, so only one message shows at a time.
			if (realName.length() == 0) {
				ShowMsg(ResUtil.GetString(mAc, "m9_error_peoplename_nil"));
			} else if (realNumber.length() == 0) {
				ShowMsg(ResUtil.GetString(mAc, "m9_error_idcard_nil"));
			} else {
				RequestAction.Request_Real(mAc, SdkComm.Current_AccoutId,
						realName, realNumber, new IRequesCall() {
							@Override
							public void OnNetWorkErrCallback() {
								ShowMsg(ResUtil.GetString(mAc, "m9_net_error"));
							}

							@Override
							public void OnUnKnowError(String msg) {
								ShowMsg(msg);
							}

							@Override
							public void OnApiSuccessCallback(int errcode,
									String msg, Map<String, Object> values) {
								// Shared state is updated before the dialog closes: the player
								// counts as verified, the status resets to 0, and the real-name
								// prompt flag is cleared.
								ShowMsg(msg);
								SdkComm.Current_PeopleName = realName;
								SdkComm.Current_IdCard = realNumber;
								SdkComm.Current_AlreadyReal = true;
								SdkComm.Current_RealStatus = 0;
								SdkComm.Current_ShowReal = false;
								IndependentRealDialog.this.dismiss();
							    // Both values are cast to Integer, so the response map must carry
							    // is_adult and can_login as integers; a missing key throws here.
							    // Only when both are 0 is the player blocked; for example,
							    // is_adult 0 with can_login 1 goes to OnRealSuccess.
							    int isAdult = (Integer)values.get("is_adult");
							    int canLogin = (Integer)values.get("can_login");
								if(isAdult == 0&&canLogin==0){//直接不让用
									AdultTipDialog d = new AdultTipDialog(mAc,ResUtil.GetStyleId(mAc, "M9Dialog"));
									d.show();
								}else{
									if (mRealCall != null) {
										mRealCall.OnRealSuccess();
									}
								}
							}

							@Override
							public void OnApiFailueCallback(int errcode,
									String msg, Map<String, Object> values) {
								// Code 201 closes the form and shows the same blocking dialog as
								// the underage case. Every other failure only shows the server
								// message and leaves the form open for another try.
								if (errcode == 201) {// 返回错误
									IndependentRealDialog.this.dismiss();
									AdultTipDialog d = new AdultTipDialog(mAc,ResUtil.GetStyleId(mAc, "M9Dialog"));
									d.show();
								} else {
									ShowMsg(msg);
								}
							}
						});
			}
		} else if (uiId == ResUtil.GetId(mAc.getBaseContext(),
				"m9_realname_cancle")) {
			// When cancelling is allowed, the callback must be set for the dialog to close; with
			// no RealCall the tap does nothing.
			if (SdkComm.IsInPayCanCancleReal) {
				if (mRealCall != null) {
					mRealCall.OnRealCancle();
					SdkComm.Current_ShowReal = false;
					IndependentRealDialog.this.dismiss();
				}
			} else {
				// Otherwise an alert warns that leaving real-name verification brings
				// restrictions. Continue cancels as above, and the other button just closes the
				// alert, keeping the form open.
				mAc.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Builder builder = new Builder(mAc);
						builder.setMessage("退出实名后将会受到限制，是否继续");
						builder.setTitle("提示");
						builder.setPositiveButton("继续",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										if (mRealCall != null) {
											mRealCall.OnRealCancle();
											SdkComm.Current_ShowReal = false;
											IndependentRealDialog.this
													.dismiss();
										}
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});
			}
		}
	}

	private void ShowMsg(String tip) {
		Toast.makeText(mAc, tip, Toast.LENGTH_LONG).show();
	}
}
