/*
 * Shows a singleton waiting dialog for fast login at the top of the screen, with an animated image
 * and a cancel button that forwards to WaitLoginCall.OnclickChange. The navigation bar stays
 * hidden. ShowLoading first hides any earlier dialog and returns without showing anything for a
 * finishing activity. HideLoading only dismisses, so mDialog keeps pointing at the last dialog
 * built.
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

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.inf.WaitLoginCall;
import com.galmelix.hlsdk.util.PixValue;
import com.galmelix.hlsdk.util.ResUtil;

public class WaitLoginChangeControl implements DialogInterface.OnCancelListener {
    private static WaitLoginChangeControl mInstance = null;

    public static WaitLoginChangeControl getInstance() {
        if (mInstance == null) {
            mInstance = new WaitLoginChangeControl();
        }
        return mInstance;
    }

    private Dialog mDialog = null;

    /**
     * A null call leaves the cancel button with nothing to do.
     */
    public synchronized void ShowLoading(Activity context,
            final WaitLoginCall call) {
        synchronized (context) {
            HideLoading();
            if (context instanceof Activity) {
                if (context.isFinishing()) {
                    return;
                }
            }

            mDialog = new Dialog(context,
                    ResUtil.GetStyleId(context, "M9Dialog"));
            // The navigation bar is hidden as soon as the window exists, before the dialog is
            // shown.
            mDialog.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Full-screen, navigation-hidden flags are applied again each time the system bars
            // change, so bars the player swipes in do not stay.
            mDialog.getWindow().getDecorView()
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
                                    mDialog.getWindow().getDecorView()
                                            .setSystemUiVisibility(uiOptions);
                                }
                            });
            View view = ResUtil.GetLayout(context, "m9_fast_login_dialog");
            mDialog.setContentView(view);
            mDialog.setCancelable(false);
            mDialog.setOnCancelListener(this);
            mDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // The cast needs the layout's wait image to carry a frame animation. The animation is
            // started before show.
            AnimationDrawable mLoadWait = (AnimationDrawable) ((ImageView) mDialog
                    .getWindow().findViewById(
                            ResUtil.GetId(context,
                                    "m9_fast_login_wait"))).getDrawable();
            mLoadWait.start();
            mDialog.getWindow()
                    .findViewById(
                            ResUtil.GetId(context,
                                    "m9_fast_login_cancle"))
                    .setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (call != null) {
                                call.OnclickChange();
                            }
                        }
                    });
            mDialog.show();
            // The 350 by 150 size, given through PixValue.dip, is set after show so that it
            // replaces the window size in place when the dialog appears.
            mDialog.getWindow().setLayout(
                    PixValue.dip.valueOf(350),
                    PixValue.dip.valueOf(150));
        }
    }

    /**
     * Unlike the other loading controllers, the reference is kept after dismiss. A later call sees
     * a dialog that is not showing and leaves it alone.
     */
    public synchronized void HideLoading() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception ex) {
            M9Log.e("dimiss waitlogin loading error " + ex.getMessage(), ex);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
