/*
 * Displays SdkComm.Current_GiftCode in a non-cancelable dialog. Tapping the commit control copies
 * that code to the system clipboard as plain text, shows a toast telling the player to redeem it
 * in the game, and closes the dialog.
 */
package com.galmelix.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.util.ResUtil;

public class GetGiftDialog extends Dialog implements OnClickListener {
	private Activity mAc;
	private TextView mCode;
	public GetGiftDialog(Activity ac, int themeid) {
		super(ac, themeid);
		mAc = ac;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "m9_getgift_layout"));
		InitView();
		setCancelable(false);
	}

	private void InitView() {
		findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_getgift_commit")).setOnClickListener(this);
		mCode = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_giftcode"));
		// The code shown is read once when the dialog is created, while onClick copies the current
		// SdkComm value, so the two can differ if it changes in between.
		mCode.setText(SdkComm.Current_GiftCode);
	}

	@Override
	public void onClick(View v) {
		int uiId = v.getId();
		if (uiId == ResUtil.GetId(mAc.getBaseContext(), "m9_getgift_commit")) {
			ClipboardManager cm = (ClipboardManager) mAc.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData mClipData = ClipData.newPlainText("Label", SdkComm.Current_GiftCode);
			cm.setPrimaryClip(mClipData);
			Toast.makeText(mAc, "拷贝成功，请到游戏中兑换", Toast.LENGTH_LONG).show();
			this.dismiss();
		}
	}
}
