/*
 * Callback interface whose single method, DeleteCall, receives a user name.
 */
package com.galmelix.hlsdk.inf;

public interface UserDeleteCall {

	public void DeleteCall(String userName);
}
