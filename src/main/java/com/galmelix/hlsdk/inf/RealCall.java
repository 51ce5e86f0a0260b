/*
 * Two no-argument callbacks, one for success and one for cancellation.
 */
package com.galmelix.hlsdk.inf;

/**
 * @ClassName: RealCall   
 * @Description:实名注册后回调的事件  
 */
public interface RealCall {
	public void OnRealSuccess();
	public void OnRealCancle();
}
