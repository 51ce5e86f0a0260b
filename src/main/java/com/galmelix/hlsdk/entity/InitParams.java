/*
 * Holds the app id and app key pair, both set only by the constructor.
 */
package com.galmelix.hlsdk.entity;

import java.io.Serializable;

public class InitParams implements Serializable {
	
	public String app_id;
	public String app_key;
	
	public InitParams(String app_id,String app_key){
		this.app_id = app_id;
		this.app_key = app_key;
	}

}
