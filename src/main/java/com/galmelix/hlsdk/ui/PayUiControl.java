/*
 * Shows a payment dialog that cannot be cancelled with the back key. In it the player picks the
 * weixin or ali option, an order is requested from the server, and the returned pay page opens in
 * an embedded WebView. Clicking an option sets mPayParams.mPayType and calls GetPayOrder. A
 * successful reply stores the bill number, swaps the selection panel for the result panel and
 * passes the page URL to LoadPayUrl, sometimes after a real-name dialog. The WebViewClient catches
 * links that open the external pay app, starts that app and closes the dialog three seconds later.
 * The close button, that delayed close and a cancelled real-name check all report through
 * EventCall.OnPayClose with the shared mPayParams.
 */
package com.galmelix.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.entity.GameRoleInfo;
import com.galmelix.hlsdk.entity.PayParams;
import com.galmelix.hlsdk.inf.EventCall;
import com.galmelix.hlsdk.inf.IRequesCall;
import com.galmelix.hlsdk.inf.RealCall;
import com.galmelix.hlsdk.request.RequestAction;
import com.galmelix.hlsdk.util.ResUtil;
import com.galmelix.hlsdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayUiControl extends Dialog implements View.OnClickListener {
    /**
     * Grant bits cleared from every intent parsed out of a page link, so the launched app is never
     * handed read, write, persistable or prefix URI grants by the page.
     */
    private static final int URI_GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
    /**
     * Host activity: used for resource lookups, toasts, install checks and for starting the
     * external pay app.
     */
    private Activity mAc;
    private EventCall mMiddleCall;
    private LinearLayout mSelectLayout, mEndPayLayout, mLoadLayout;
    private TextView mMoney = null;
    private WebView mCenterWeb = null;
    /**
     * This object is mutated in place: onClick sets mPayType and a successful order sets
     * mSdkOrderId. The same object is then passed to OnPayClose.
     */
    private PayParams mPayParams;
    private GameRoleInfo mRoleInfo;

    public PayUiControl(Activity ac, int themeid, PayParams param,
            GameRoleInfo roleInfo, EventCall call) {
        super(ac, themeid);
        mAc = ac;
        mMiddleCall = call;
        mRoleInfo = roleInfo;
        mPayParams = param;
    }

    /**
     * Layout must be set before InitView, because InitView looks up every view with findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(),
                "m9_pay_layout"));
        InitView();
        setCancelable(false);
    }

    /**
     * Resets the dialog to its opening state: selection panel and loading overlay shown, result
     * panel hidden, listeners attached and the WebView configured again.
     */
    private void InitView() {
        findViewById(
                ResUtil.GetId(mAc.getBaseContext(), "m9_pay_close"))
                .setOnClickListener(this);
        mSelectLayout = (LinearLayout) findViewById(ResUtil.GetId(
                mAc.getBaseContext(), "m9_pay_select_layout"));
        mEndPayLayout = (LinearLayout) findViewById(ResUtil.GetId(
                mAc.getBaseContext(), "m9_pay_end_layout"));
        mLoadLayout = (LinearLayout) findViewById(ResUtil.GetId(
                mAc.getBaseContext(), "m9_load_layout"));
        mSelectLayout.setVisibility(View.VISIBLE);
        mEndPayLayout.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mMoney = (TextView) findViewById(ResUtil.GetId(mAc.getBaseContext(),
                "m9_pay_money"));
        // The amount is turned into text by string concatenation and prefixed with a currency
        // sign, so a mPayMoney of 6 displays as ￥6.
        mMoney.setText(String.format("\uffe5%s", mPayParams.mPayMoney + ""));

        findViewById(
                ResUtil.GetId(mAc.getBaseContext(),
                        "m9_pay_weixin_layout")).setOnClickListener(this);
        findViewById(ResUtil.GetId(mAc.getBaseContext(), "m9_pay_ali_layout"))
                .setOnClickListener(this);
        mCenterWeb = (WebView) findViewById(ResUtil.GetId(mAc.getBaseContext(),
                "m9_pay_load_web"));
        InitWeb();
    }

    private void InitWeb() {
        WebSettings mWebSettings = mCenterWeb.getSettings();
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setJavaScriptEnabled(true); // 支持js
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        // Page text is drawn at 70 percent of its normal size.
        mWebSettings.setTextZoom(70);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        // Nothing is taken from the cache, so each pay page is fetched fresh.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mCenterWeb.setFocusable(true);
        mCenterWeb.setFocusableInTouchMode(true);
        mCenterWeb.requestFocus(View.FOCUS_DOWN);
        mCenterWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mCenterWeb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the weixin scheme are turned into an intent and handed to the
                // external app instead of being loaded in the WebView.
                if (url.startsWith("weixin")) {
                    try {
                        Intent goInten = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        goInten.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector makes the intent resolve only by its
                        // action and data, not by any explicit target the link names.
                        goInten.setComponent(null);
                        goInten.setSelector(null);
                        goInten.setFlags(goInten.getFlags() & ~URI_GRANT_FLAGS);
                        mAc.startActivity(goInten);
                        DealyCloseWindow();
                    } catch (Exception ex) {
                        // If parsing or starting the app throws, for example because no activity
                        // handles the link, the link is loaded in the WebView instead. True is
                        // returned either way.
                        view.loadUrl(url);
                        M9Log.e("shouldurl wx error " + ex.getMessage(), ex);
                    }
                    return true;
                } else if (url.toLowerCase().contains("platformapi/startapp")) {
                    try {
                        Intent goInten = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        goInten.addCategory(Intent.CATEGORY_BROWSABLE);
                        goInten.setComponent(null);
                        goInten.setSelector(null);
                        goInten.setFlags(goInten.getFlags() & ~URI_GRANT_FLAGS);
                        mAc.startActivity(goInten);
                        DealyCloseWindow();
                    } catch (Exception ex) {
                        view.loadUrl(url);
                        M9Log.e("shouldurl ali error " + ex.getMessage(), ex);
                     }
                    return true;
                } 

                // Any other link is left to the default handling and loads in the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading overlay is hidden after the first finished page. Only InitView shows
                // it again.
                mLoadLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Nothing happens if the dialog is already showing. reOpen reruns InitView, which needs the
     * content view that onCreate has already set.
     */
    public void ShowWindow(boolean reOpen, PayParams params,
            GameRoleInfo roleInfo) {
        if (isShowing())
            return;
        mPayParams = params;
        mRoleInfo = roleInfo;
        if (reOpen) {
            InitView();
        }
        show();
    }

    @Override
    public void onClick(View v) {
        int uiId = v.getId();
        if (uiId == ResUtil.GetId(mAc.getBaseContext(),
                "m9_pay_close")) {
            // The selection panel is gone only after a successful order, which means a pay page
            // may still be loading.
            if (mSelectLayout.getVisibility() == View.GONE) {
                mCenterWeb.stopLoading();
            }
            mMiddleCall.OnPayClose(mPayParams);
            dismiss();
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(),
                "m9_pay_weixin_layout")) {
            // When the check fails, a toast is shown and the pay type stays unchanged.
            if (!Utils.CheckInstallApk(mAc, "com.tencent.mm")) {
                ShowMsg(ResUtil.GetString(mAc, "m9_wx_install_error"));
                return;
            }
            // Type 2 selects the weixin branch of LoadPayUrl. Type 1 below gets a plain load.
            mPayParams.mPayType = 2;
            GetPayOrder();
        } else if (uiId == ResUtil.GetId(mAc.getBaseContext(),
                "m9_pay_ali_layout")) {
            if (!CheckAliPayInstalled(mAc)) {
                ShowMsg(ResUtil.GetString(mAc, "m9_alipay_install_error"));
                return;
            }
            mPayParams.mPayType = 1;
            GetPayOrder();
        }
    }

    /**
     * Sends the order request. On success the dialog moves to its pay-page state. On code 1
     * failure a real-name dialog is shown, and if it succeeds this method is called again.
     */
    private void GetPayOrder() {
        RequestAction.Request_Pay(mAc, SdkComm.Current_AccoutId, mPayParams,
                mRoleInfo, new IRequesCall() {

                    @Override
                    public void OnNetWorkErrCallback() {
                        ShowMsg(ResUtil.GetString(mAc, "m9_net_error"));
                    }

                    @Override
                    public void OnUnKnowError(String msg) {
                        ShowMsg(msg);
                    }

                    @Override
                    public void OnApiSuccessCallback(int code, String msg,
                            Map<String, Object> values) {
                        // Reads the reply map: hl_bill_no becomes the SDK order id, pay_args
                        // carries the page URL, and sm_status decides whether a real-name step
                        // comes first.
                        String fsBillNo = (String) values.get("hl_bill_no");
                        JSONObject strPayArgs = (JSONObject) values
                                .get("pay_args");
                        final int smStatus = (Integer) values.get("sm_status");
                        if (strPayArgs == null
                                || strPayArgs == JSONObject.NULL) {
                            ShowMsg(ResUtil.GetString(mAc, "m9_pay_api_error"));
                            return;
                        }
                        mPayParams.mSdkOrderId = fsBillNo;
                        // The URL is taken from the first element of the paydata array inside
                        // pay_args.
                        final String url = strPayArgs.optJSONArray("paydata")
                                .optJSONObject(0).optString("url");
                        mEndPayLayout.setVisibility(View.VISIBLE);
                        mSelectLayout.setVisibility(View.GONE);
                        // With sm_status 1 this dialog is dismissed while the real-name dialog is
                        // open. Either outcome shows it again with the result panel already in
                        // place and then loads the URL.
                        if (smStatus == 1) {
                            ShowMsg(msg);
                            dismiss();
                            // Set while the real-name dialog is open during payment and cleared
                            // again in both of its callbacks.
                            SdkComm.IsInPayCanCancleReal = true;
                            IndependentRealDialog mRealDialog = new IndependentRealDialog(
                                    mAc,
                                    ResUtil.GetStyleId(mAc, "M9Dialog"),
                                    new RealCall() {

                                        @Override
                                        public void OnRealSuccess() {
                                            SdkComm.IsInPayCanCancleReal = false;
                                            show();
                                            LoadPayUrl(url);
                                            // The base user info is refreshed only when the
                                            // real-name step succeeds, not when it is cancelled.
                                            SdkComm.ToGetBaseUserInfo(mAc,
                                                    SdkComm.Current_AccoutId);
                                        }

                                        @Override
                                        public void OnRealCancle() {
                                            SdkComm.IsInPayCanCancleReal = false;
                                            show();
                                            LoadPayUrl(url);
                                        }
                                    });
                            SdkComm.Current_ShowReal = true;
                            mRealDialog.show();
                        } else {
                            LoadPayUrl(url);
                        }

                    }

                    @Override
                    public void OnApiFailueCallback(int code, String msg,
                            Map<String, Object> values) {
                        ShowMsg(msg);
                        // Only code 1 leads to the real-name dialog. Any other failure just shows
                        // the toast and leaves the selection panel up.
                        if (code == 1) {
                            dismiss();
                            IndependentRealDialog mRealDialog = new IndependentRealDialog(
                                    mAc,
                                    ResUtil.GetStyleId(mAc, "M9Dialog"),
                                    new RealCall() {

                                        @Override
                                        public void OnRealSuccess() {
                                            show();
                                            // The whole order request is repeated once the
                                            // real-name check succeeds.
                                            GetPayOrder();
                                            SdkComm.ToGetBaseUserInfo(mAc,
                                                    SdkComm.Current_AccoutId);
                                        }

                                        @Override
                                        public void OnRealCancle() {
                                            ShowMsg(ResUtil.GetString(mAc,
                                                    "m9_pay_real_error"));
                                            // A cancelled check ends the payment without showing
                                            // this dialog again.
                                            mMiddleCall.OnPayClose(mPayParams);
                                        }
                                    });
                            SdkComm.Current_ShowReal = true;
                            mRealDialog.show();
                        }
                    }
                });
    }

    /**
     * For pay type 2 the page is opened with a fixed referrer. On releases 4.4.3 and 4.4.4 a small
     * page with that base URL is loaded first and its script redirects to the target. Other
     * releases send the referrer as a Referer header. JSONObject.quote wraps the URL in double
     * quotes and escapes characters such as a quote or slash.
     */
    private void LoadPayUrl(String url) {
        if (mPayParams.mPayType == 2) {
            if ("4.4.3".equals(Build.VERSION.RELEASE)
                    || "4.4.4".equals(Build.VERSION.RELEASE)) {
                // the URL is embedded as an escaped JS string literal
                mCenterWeb.loadDataWithBaseURL(
                        "https://sdk.paygate.example/",
                        "<script>window.location.href=" + JSONObject.quote(url) + ";</script>",
                        "text/html", "utf-8", null);
            } else {
                Map<String, String> webviewHead = new HashMap<String, String>();
                webviewHead.put("Referer", "https://sdk.paygate.example/");
                mCenterWeb.loadUrl(url, webviewHead);
            }
        } else {
            mCenterWeb.loadUrl(url);
        }
    }
    
    /**
     * Closes the dialog three seconds after the external app is launched. The Handler belongs to
     * the calling thread's looper, which for shouldOverrideUrlLoading is the UI thread.
     */
    private void DealyCloseWindow() {
        Handler mHander = new Handler();
        mHander.postDelayed(new Runnable() {

            @Override
            public void run() {
                mAc.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Continues only while this dialog is still showing. If the player has
                        // already closed it with the close button, OnPayClose is not reported a
                        // second time.
                        if(PayUiControl.this != null 
                                && PayUiControl.this.isShowing()){

                        }else{
                            return;
                        }
                        dismiss();
                        mMiddleCall.OnPayClose(mPayParams);
                    }
                });
            }
        }, 3000);
    }

    private void ShowMsg(String tip) {
        Toast.makeText(mAc, tip, Toast.LENGTH_LONG).show();
    }

    private boolean CheckWeiChatInstalled(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Returns true when some activity can handle a VIEW intent for the ali app scheme URI, which
     * is the same check used before an ali order.
     */
    private boolean CheckAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent
                .resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
