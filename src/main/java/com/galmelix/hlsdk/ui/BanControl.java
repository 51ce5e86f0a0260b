/*
 * Shows a banned-user countdown dialog and hands control back to the caller through
 * ExitCutDownCall.Continue. That happens either when the commit control is tapped or when the
 * 30-second countdown ends. One shared instance keeps the current dialog, its views, the callback
 * and one reusable timer, so each ShowDialog call replaces the previous dialog and callback. The
 * inner timer writes the remaining seconds into the number view on each tick.
 */
package com.galmelix.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.widget.TextView;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.inf.ExitCutDownCall;
import com.galmelix.hlsdk.util.ResUtil;

public class BanControl implements OnCancelListener {

	private static final int TimeOut = 30;
	
	private static BanControl mInstance = null;

	private TextView mNumber = null;
	private TextView mCommitBtn = null;
	private TextView mTip = null;

	private Dialog mDialog = null;

	private ExitCutDownCall mExitCall = null;
	private BanCutDownTimer mTimer = null;

	/**
	 * Lazily creates the shared instance on the first call; later calls return the same object
	 * with all its state.
	 */
	public static BanControl getInstance() {
		if (mInstance == null) {
			mInstance = new BanControl();
		}
		return mInstance;
	}

	/**
	 * Stops any running countdown before swapping in the new callback, so a finish from the
	 * earlier countdown cannot reach the new caller. Returns without showing anything if the
	 * activity is finishing.
	 */
	public void ShowDialog(final Activity context, final ExitCutDownCall call) {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mExitCall = call;
		synchronized (context) {
			// Dismisses the dialog left by any earlier call before a new one is built.
			HideLoading();
			if (context instanceof Activity) {
				if (context.isFinishing()) {
					return;
				}
			}
			mDialog = new Dialog(context,
					ResUtil.GetStyleId(context, "M9Dialog"));
			mDialog.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			mDialog.getWindow()
					.getDecorView()
					.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							// Whenever the system bars change visibility, re-applies flags that
							// hide the navigation bar: sticky immersive mode from KitKat on,
							// low-profile mode before it.
							int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
							} else {
								uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE; // low
																				// profile
																				// mode
							}

							mDialog.getWindow().getDecorView()
									.setSystemUiVisibility(uiOptions);
						}
					});

			View view = ResUtil.GetLayout(context, "m9_banuser_dialog");
			mDialog.setContentView(view);
			mDialog.setCancelable(false);
			mDialog.setOnCancelListener(this);
			mDialog.getWindow().setGravity(Gravity.CENTER);
			mNumber = (TextView)mDialog.getWindow().findViewById(ResUtil.GetId(context, "m9_ban_timenumber"));
			mCommitBtn = (TextView)mDialog.getWindow().findViewById(ResUtil.GetId(context, "m9_ban_commit"));
			mTip = (TextView)mDialog.getWindow().findViewById(ResUtil.GetId(context, "m9_ban_tip"));
			// The tip text from the layout gets SdkComm.Current_CustomerQq appended; a layout
			// without this view is skipped.
			if(mTip!=null){
				String tip = mTip.getText().toString();
				mTip.setText(tip+SdkComm.Current_CustomerQq);
			}
			mDialog.show();
			mCommitBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mTimer.cancel();
					mExitCall.Continue();
				}
			});
			// The timer is built once with 30 * 1000 = 30000 ms and 1000 ms ticks, then restarted
			// on every call.
			if (mTimer == null) {
				mTimer = new BanCutDownTimer(TimeOut * 1000, 1000);
			}
			mTimer.start();
		}
	}

	public synchronized void HideLoading() {
		try {
			if (mDialog != null) {
				boolean isShow = mDialog.isShowing();
				if (isShow) {
					mDialog.dismiss();
				}
			}
		} catch (Exception e) {
			M9Log.e("dimiss ban loading error " + e.getMessage(), e);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	private class BanCutDownTimer extends CountDownTimer {

		public BanCutDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (mNumber != null) {
				// The cast happens before the division, so 29500 ms left shows 29, and anything
				// under 1000 ms shows 0.
				int showNumber = (int) (millisUntilFinished) / 1000;
				mNumber.setText(showNumber + "");
			}
		}

		@Override
		public void onFinish() {
			if (mExitCall != null) {
				mExitCall.Continue();
			}
		}
	}
}
