package com.galmelix.hlsdk.inf;

/**
 * Description:SDK中的小悬浮窗处理两个回调
 */
public interface FloatReceive {

	/**
	 * 点击退出悬浮窗
	 */
	void OnCloseExCenterFloat();

	/**
	 * 点击了小悬浮球或者从充值界面退出时
	 */
	void OnClickSmallFloat();

}
