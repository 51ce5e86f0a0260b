/*
 * Holds a MIME type, an encoding and a map of HTTP response headers filled in at construction. The
 * defaults allow any origin, allow caching for 30 days (2592000 seconds), and stamp Date and
 * Expires from the current time in US-locale format.
 */
package com.wellavan.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

class FileTypeInfo {
	String Encoding = null;
	private String MimeType;
	HashMap<String, String> Headers = new HashMap<String, String>();
	public FileTypeInfo() {
		Headers.put("Access-Control-Allow-Origin", "*");
		Headers.put("Cache-Control", "max-age=2592000");
		Headers.put("Connection", "keep-alive");
		Headers.put("Server", "nginx");
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z",Locale.US);
		Headers.put("Date", sdf.format(d));
		// 86400000 ms is one day, so Expires is exactly 24 hours after Date.
		d.setTime(d.getTime()+86400000L);
		Headers.put("Expires", sdf.format(d));
	}
	public void setMimeType(String mime) {
		setMimeType(mime,true);
	}
	/**
	 * st chooses whether to add Accept-Ranges: bytes; the one-argument form always adds it.
	 */
	public void setMimeType(String mime, boolean st) {
		MimeType = mime;
		if (st)
			Headers.put("Accept-Ranges", "bytes");
	}
	public String getMimeType() {
		return MimeType;
	}
	
}
