package com.galmelix.hlsdk.inf;

/**
 * Title: ExitCutDownCall Description: 退出窗口倒计时完成后的事件
 */
public interface ExitCutDownCall {

	/**
	 * Carries no result. The implementer decides what follows the countdown.
	 */
	void Continue();

}
