package com.galmelix.hlsdk.listener;

/**
 * Only a boolean is reported. No order or amount comes with it.
 */
public interface CheckCalls {

	/**
	 * 积分墙充值成功回调 成功
	 * @param vaule
	 */
	void onPaySuccess(boolean vaule);
	
}
