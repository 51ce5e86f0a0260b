/*
 * Callback interface whose single method, TriBan, takes no arguments.
 */
package com.galmelix.hlsdk.inf;

public interface BanCall {
	public void TriBan();
}
