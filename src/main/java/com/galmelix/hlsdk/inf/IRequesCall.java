/*
 * Request outcome callbacks: API failure or success with code, message and map; network error; or
 * unknown error text.
 */
package com.galmelix.hlsdk.inf;

import java.util.Map;

public interface IRequesCall {

	public void OnApiFailueCallback(int requesCode, String msg, Map<String, Object> map);

	public void OnApiSuccessCallback(int requesCode, String msg, Map<String, Object> map);

	public void OnNetWorkErrCallback();

	public void OnUnKnowError(String err);

}
