/*
 * Builds one shared AES helper lazily, with the key taken from the static mKey string. Init
 * creates one encrypting Cipher and one decrypting Cipher once and keeps them. Encrypt and Decrypt
 * return null on empty input or on any exception, logging the error instead of throwing it.
 */
package com.galmelix.hlsdk.util;

import com.galmelix.hlsdk.comm.M9Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Crypt {
	private static Crypt mInstance = null;
	private static String mKey = "YOUR_AES_KEY_16B";
	private SecretKeySpec mSecKey;

	private Cipher mEncrypt;
	private Cipher mDecrypt;
	
	public static Crypt GetInstance(){
		if(mInstance == null){
			mInstance = new Crypt();
			// Init has to run before any Encrypt or Decrypt. If it fails, the ciphers stay null,
			// so later calls throw inside their try blocks, log the error and return null.
			mInstance.Init();
		}
		
		return mInstance;
	}
	private void Init(){
		try {
			// SecretKeySpec uses these bytes as the raw AES key, so their count sets the key size:
			// 16, 24 or 32 bytes.
			byte[] keyBytes = mKey.getBytes("ASCII");
			mSecKey = new SecretKeySpec(keyBytes, "AES");
			
			mEncrypt = Cipher.getInstance("AES");
			mEncrypt.init(Cipher.ENCRYPT_MODE, mSecKey);
			
			mDecrypt = Cipher.getInstance("AES");
			mDecrypt.init(Cipher.DECRYPT_MODE, mSecKey);
		} catch (Exception ex) {
			M9Log.e("init crypt error:" + ex.getMessage(), ex);
		}
	}
	
	public byte[] Encrypt(byte[] resourceBytes){
		if(resourceBytes == null || resourceBytes.length <= 0)
			return null;
		
		byte[] encryptedBytes = null;
		try {
			encryptedBytes = mEncrypt.doFinal(resourceBytes);
		} catch (Exception ex) {
			M9Log.e("Encrypt error:" + ex.getMessage(), ex);
		}
		return encryptedBytes;
	}
	
	/**
	 * Decrypts len bytes starting at offset. A range outside the array throws inside doFinal,
	 * which is caught and gives null.
	 */
	public byte[] Decrypt(byte[] encryptedBytes, int offset, int len){
		if(encryptedBytes == null || len <= 0)
			return null;
		
		byte[] resourceBytes = null;
		try {
			resourceBytes = mDecrypt.doFinal(encryptedBytes, offset, len);
		} catch (Exception ex) {
			M9Log.e("Decrypt error:" + ex.getMessage(), ex);
		}
		return resourceBytes;
	}
}
