/*
 * Keeps one shared, non-cancelable translucent loading dialog at a time through a lazily created
 * singleton. ShowLoading first hides any previous dialog and skips finishing activities.
 * HideLoading dismisses the current dialog and forgets it. The cancel callback does nothing.
 */
package com.galmelix.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.util.ResUtil;

public class RequestUiDialogControl implements DialogInterface.OnCancelListener {
    private static RequestUiDialogControl mInstance = null;

    public static RequestUiDialogControl getInstance() {
        if (mInstance == null) {
            mInstance = new RequestUiDialogControl();
        }
        return mInstance;
    }

    private Dialog mRequestDialog = null;

    /**
     * Locks both this controller and the activity, so a show cannot interleave with another show
     * or hide on the same objects.
     */
    public synchronized void ShowLoading(Activity context) {
        synchronized (context) {
            // Clearing first means an earlier dialog is never left on screen after this reference
            // is replaced.
            HideLoading();
            if (context instanceof Activity) {
                if (context.isFinishing()) {
                    return;
                }
            }
            int themeID = android.R.style.Theme_Translucent_NoTitleBar;
            mRequestDialog = new Dialog(context, themeID);
            View view = ResUtil.GetLayout(context, "m9_customer_dialog");
            mRequestDialog.setContentView(view);
            // Back key cannot cancel it. Only HideLoading removes it.
            mRequestDialog.setCancelable(false);
            mRequestDialog.setOnCancelListener(this);
            mRequestDialog.getWindow().setGravity(Gravity.CENTER);
            mRequestDialog.show();
        }
    }

    public synchronized void HideLoading() {
        try {
            if (mRequestDialog != null && mRequestDialog.isShowing()) {
                mRequestDialog.dismiss();
            }
            // The reference is dropped even when the dialog was not showing, so a later call finds
            // nothing to dismiss.
            mRequestDialog = null;
        } catch (Exception ex) {
            M9Log.e("dimiss loading error " + ex.getMessage(), ex);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

}
