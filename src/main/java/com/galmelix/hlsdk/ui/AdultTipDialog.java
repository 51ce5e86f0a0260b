/*
 * Shows a non-cancelable dialog built from the m9_adulttip_layout resource, whose one close
 * control ends the whole process through System.exit. Views are looked up by name through ResUtil
 * against the activity's base context.
 */
package com.galmelix.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galmelix.hlsdk.util.ResUtil;

public class AdultTipDialog extends Dialog implements OnClickListener {
	private Activity mAc;
	private TextView mAdultClose;
	public AdultTipDialog(Activity ac, int themeid) {
		super(ac, themeid);
		mAc = ac;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(), "m9_adulttip_layout"));
		InitView();
		// The back key and outside touches cannot dismiss it, so the close control is the only way
		// out.
		setCancelable(false);
	}

	private void InitView() {
		mAdultClose = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_adult_clse"));
		mAdultClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int uiId = v.getId();
		if (uiId == ResUtil.GetId(mAc.getBaseContext(), "m9_adult_clse")) {
			System.exit(0);
		}
	}

	private void ShowMsg(String tip) {
		Toast.makeText(mAc, tip, Toast.LENGTH_LONG).show();
	}
}
