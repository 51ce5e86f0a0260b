/*
 * Shows one of two agreement pages in a WebView with a title and a back button. ChangeType picks
 * the page title and builds its address from SdkComm's platform and app ids. The back button asks
 * the host through mInter to return to the previous view. Links tapped in the page load in the
 * same WebView.
 */
package com.galmelix.hlsdk.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.inf.ActivityInter;
import com.galmelix.hlsdk.ui.UiDeclare;
import com.galmelix.hlsdk.util.ResUtil;

public class ProtocalView extends BaseView {

	public ProtocalView(Activity ac, ActivityInter inter) {
		super(ac, inter, ResUtil.GetLayoutId(ac.getBaseContext(), "m9_protocal_layout"));
		InitView();
	}
	
	private void InitView(){
		mTitle = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_protocal_title"));
		mClose = (ImageView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_protocal_back"));
		mClose.setOnClickListener(this);
	
		
		
    	///web view;
    	mCenterView = (WebView)findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "m9_protocal_webview"));
    	// JavaScript is on and caching is off, so each ChangeType fetches the page again. Pinch
    	// zoom works, but the on-screen zoom buttons are hidden.
    	WebSettings webSettings = mCenterView.getSettings();
    	webSettings.setJavaScriptEnabled(true);
    	webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    	webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
		mCenterView.setWebViewClient(new WebViewClient() {
			
			 @Override
			 public boolean shouldOverrideUrlLoading(WebView view,
					 String url) {
				 // Loading the url here and returning true keeps navigation inside this WebView
				 // instead of handing the link to another app.
				 view.loadUrl(url);
				 return true;
			 }
			
			 @Override
			 public void onReceivedSslError(WebView view,
					 final SslErrorHandler handler, SslError error) {
				 AlertDialog.Builder builder = new AlertDialog.Builder(mLoginAc);
				 builder.setMessage("warning, the web SSL is invalid");
				 builder.setPositiveButton("continue",
						 new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog,
							 int which) {
						 handler.cancel();
					 }
				 });
				 builder.setNegativeButton("cancel",
						 new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog,
							 int which) {
						 handler.cancel();
					 }
				 });
				 AlertDialog dialog = builder.create();
				 dialog.show();
			 }
		});
	}

	private TextView mTitle;
	private ImageView mClose;
	private WebView mCenterView;
	
	@Override
	public void onClick(View v) {
		int uiId = v.getId();
		if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "m9_protocal_back")){
			mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Last_View);
		}
	}
	
	public void ChangeType(ProtocalType type){
		// The title and address are chosen together per type; the ids in the query are read from
		// SdkComm at the moment of the call.
		String url ="";
		switch (type) {
		case UserPr:
			mTitle.setText(ResUtil.GetString(mLoginAc, "m9_agreement_desc"));
			url ="https://sdk.portal.example/api/web/userAgreement.do?"
					+ "platform_id=" + SdkComm.PlatformId
					+ "&app_id=" + SdkComm.Appid;
			
			break;
		case Secret:
			mTitle.setText(ResUtil.GetString(mLoginAc, "m9_secret_desc"));
			url = "https://sdk.portal.example/api/web/secret.do?platform_id="+SdkComm.PlatformId
					+ "&app_id=" + SdkComm.Appid;
			
			break;
		default:
			break;
		}
		mCenterView.loadUrl(url);
	}
	
	
	
	/**
	 * Selects which agreement page ChangeType shows; each constant stores a numeric id in mId.
	 */
	public enum ProtocalType{
		 
		UserPr(0),Secret(1);
	
		private int mId;
	
		private ProtocalType(int id){
			mId = id;
		}
		
	}

}
