/*
 * Shows a singleton waiting dialog at the top of the screen with an animated logo and the given
 * user name, while keeping the navigation bar hidden. ShowLoading replaces any earlier dialog and
 * does nothing for a finishing activity. Clicking the logo forwards to WaitLoginCall.OnclickUser.
 * HideLoading dismisses the dialog and drops the reference.
 */
package com.galmelix.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.inf.WaitLoginCall;
import com.galmelix.hlsdk.util.PixValue;
import com.galmelix.hlsdk.util.ResUtil;

public class RequestWaitLoginControl implements DialogInterface.OnCancelListener {
    private static RequestWaitLoginControl mInstance = null;

    public static RequestWaitLoginControl getInstance() {
        if (mInstance == null) {
            mInstance = new RequestWaitLoginControl();
        }
        return mInstance;
    }

    private Dialog mLoginWaitDialog = null;

    /**
     * The name is shown as given, and a null call makes the logo click do nothing.
     */
    public synchronized void ShowLoading(Activity context, String userName,
            final WaitLoginCall call) {
        synchronized (context) {
            HideLoading();
            if (context instanceof Activity) {
                if (context.isFinishing()) {
                    return;
                }
            }
            mLoginWaitDialog = new Dialog(context,
                    ResUtil.GetStyleId(context, "M9Dialog"));
            // The navigation bar is hidden as soon as the window exists, before the dialog is
            // shown.
            mLoginWaitDialog.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Whenever the system bars change, for example after the player swipes them in,
            // full-screen layout is applied again with the navigation bar hidden.
            mLoginWaitDialog.getWindow().getDecorView()
                    .setOnSystemUiVisibilityChangeListener(
                            new android.view.View.OnSystemUiVisibilityChangeListener() {

                                @Override
                                public void onSystemUiVisibilityChange(int visibility) {
                                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                                    // From API 19 sticky immersive mode lets the bars reappear
                                    // only for a moment. Older releases fall back to the
                                    // status-bar-hidden flag.
                                    if (Build.VERSION.SDK_INT >= 19) {
                                        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                                    } else {
                                        uiOptions |= View.STATUS_BAR_HIDDEN;
                                    }
                                    mLoginWaitDialog.getWindow().getDecorView()
                                            .setSystemUiVisibility(uiOptions);
                                }
                            });
            View view = ResUtil.GetLayout(context, "m9_login_waitting");
            mLoginWaitDialog.setContentView(view);
            mLoginWaitDialog.setCancelable(false);
            mLoginWaitDialog.setOnCancelListener(this);
            mLoginWaitDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // The logo image's drawable is cast to AnimationDrawable, so the layout must give it a
            // frame animation, and it is started before the dialog is shown.
            AnimationDrawable mLoadWait = (AnimationDrawable) ((ImageView) mLoginWaitDialog
                    .getWindow().findViewById(
                            ResUtil.GetId(context, "m9_login_wait_relogo")))
                    .getDrawable();
            mLoadWait.start();
            ((TextView) mLoginWaitDialog
                    .getWindow()
                    .findViewById(
                            ResUtil.GetId(context,"m9_loginwait_user")))
                    .setText(userName);
            mLoginWaitDialog
                    .getWindow()
                    .findViewById(ResUtil.GetId(context, "m9_login_wait_logo"))
                    .setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(call != null){
                                call.OnclickUser();
                            }
                        }
                    });
            mLoginWaitDialog.show();
            // The size of 350 by 150, given through PixValue.dip, is applied after show so that it
            // replaces the window size in place when the dialog appears.
            mLoginWaitDialog.getWindow().setLayout(
                    PixValue.dip
                            .valueOf(350),
                    PixValue.dip
                            .valueOf(150));
        }
    }

    public synchronized void HideLoading() {
        try {
            if (mLoginWaitDialog != null && mLoginWaitDialog.isShowing()) {
                mLoginWaitDialog.dismiss();
            }
            // Cleared even if dismiss was not needed, so the next ShowLoading starts with no
            // leftover dialog.
            mLoginWaitDialog = null;
        } catch (Exception ex) {
            M9Log.e("dimiss login loading error " + ex.getMessage(), ex);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

}
