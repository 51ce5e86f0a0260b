/*
 * Static helpers used across the SDK: saving a drawn View as a PNG, reading and writing text files
 * on external storage behind permission checks, MD5 hex digests, AES-plus-Base64 string wrapping
 * through Crypt, one-entry shared preferences, JSON-to-map conversion, package queries, and
 * reading a META-INF entry from the installed APK. Many helpers catch failures, log them and
 * return false, an empty string or null instead of throwing.
 */
package com.galmelix.hlsdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.galmelix.hlsdk.comm.M9Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class Utils {

	/*
	 * 把一个View绘制成bitmap并保存到相册
	 */
	public static boolean SaveAlbumWithView(Context context, View view, int width, int height, String fileName) {
		// Draws the view on a transparent bitmap of the given size and writes it as PNG to
		// DCIM/sdkui/fileName, replacing any earlier file. It then broadcasts a media scan for the
		// file. Returns false when storage is not mounted or any write step throws.
		boolean isSuccess = false;
		if (IsSdCardVaild()) {
			Bitmap bitMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas ca = new Canvas(bitMap);
			ca.drawColor(Color.TRANSPARENT);
			view.draw(ca);
			String dirPath = Environment.getExternalStorageDirectory() + "/DCIM";

			File fileDir = new File(dirPath, "sdkui");
			if (!fileDir.exists()) {
				// mkdir creates only this last folder level. If it fails, the file creation below
				// throws, and the method returns false.
				fileDir.mkdir();
			}

			File pitcureFile = new File(fileDir, fileName);
			if (pitcureFile.exists()) {
				pitcureFile.delete();
			}
			// 开始保存
			try {
				pitcureFile.createNewFile();
				FileOutputStream stream = new FileOutputStream(pitcureFile);
				// PNG is lossless, so the quality value of 100 has no effect.
				bitMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.flush();
				stream.close();
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(pitcureFile);
				intent.setData(uri);
				context.sendBroadcast(intent);
				isSuccess = true;
			} catch (Exception ex) {
				M9Log.e("save pitcure error " + ex.getMessage(), ex);
			}

		}
		return isSuccess;
	}

	// sd卡是否可用的判断
	public static boolean IsSdCardVaild() {
		String externalStorageState = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount gives false.
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
			return true;
		}

		return false;
	}

	// 是否已经安装某个APK
	public static boolean CheckInstallApk(Context context, String pkgName) {
		// Goes through the installed packages and compares each name exactly. A null list or no
		// match gives false.
		List<PackageInfo> pinfo = context.getPackageManager()
				.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals(pkgName)) {
					return true;
				}
			}
		}
		return false;
	}

	// 导航栏高度
	static public int GetBarHeigh(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// A fixed 25 dp, not read from the system: density 3.0 gives 75 px.
		int merginHeight = (int) (density * 25);
		return merginHeight;
	}

	// 通知栏高度
    static public int GetStatusBarHeight(Context context) {
        // Looks up the framework dimension named status_bar_height and returns its size in whole
        // pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = context.getResources().getDimensionPixelSize(resourceId);
        return height;
    }

	public static String EncryptBase64(String text){
		if(text == null)
			return "";
		try {
			// The text is turned into UTF-8 bytes, AES-encrypted through Crypt, then
			// Base64-encoded. Base64.DEFAULT wraps long output with line breaks.
			byte[] preBytes = text.getBytes("utf-8");
			String str = Base64.encodeToString(Crypt.GetInstance().Encrypt(preBytes), Base64.DEFAULT);
			return str;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}
	
	public static String DecryptBase64(String text){
		if(text == null)
			return "";
		try {
			// Reverses EncryptBase64. If decryption fails, Crypt returns null and new String
			// throws; that is caught, so bad input gives "".
			byte[] encryptBytes = Base64.decode(text, Base64.DEFAULT);
			byte[] sourceBytes = Crypt.GetInstance().Decrypt(encryptBytes, 0,  encryptBytes.length);
			return new String(sourceBytes,"utf-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取MD5后的结果
	 * 
	 * @param source
	 *            原内容
	 * @return md5(原内容)
	 * */
	public static String GetMd5(String source) {
		// Null or empty input gives "". Unlike stringToMD5, the bytes use the platform default
		// charset, so non-ASCII text can hash differently.
		if (source == null || "".equals(source))
			return "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] md5Out = md.digest(source.getBytes());

			StringBuilder result = new StringBuilder();

			for (byte b : md5Out) {
				// Masking with 0xFF keeps the hex positive, and single digits get a leading zero
				// (byte 0x0A becomes "0a"), so the result is 32 hex characters.
				String temp = Integer.toHexString(b & 0xFF);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}

				result.append(temp);
			}

			return result.toString();
		} catch (NoSuchAlgorithmException ex) {
			M9Log.e("getmd5 error " + ex.getMessage(), ex);
		}
		return "";
	}
	
	// 获取字符串的MD5
	public static String stringToMD5(String str) {
		try {
			// Unlike GetMd5, empty input is hashed too.
			byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				if ((b & 0xFF) < 0x10) hex.append("0");
				hex.append(Integer.toHexString(b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			// If hashing throws, the input itself is returned, cut to its first 32 characters.
			if (str.length() > 32) {
				return str.substring(0, 32);
			}
			return str;
		}
	}

	// 保存文件信息
	@SuppressLint("WrongConstant")
	public static boolean SavFileInExternalWithStr(Activity context, String file,
												   String str){
		//6.0开始要做权限申请
		if (context.getApplicationInfo().targetSdkVersion >= 23 && Build.VERSION.SDK_INT >= 23) {
			// When runtime permissions apply, both storage permissions must be granted; otherwise
			// false is returned before storage is touched.
			if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		boolean isSuccess = false;
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			M9Log.e("save file error , sd card not present");
			return false;
		}
		try {
			// file is a path relative to the external storage root, for example
			// "Android/m9sdk/FacNo.txt". Missing parent folders are created.
			File fileHandle = new File(Environment
					.getExternalStorageDirectory().getAbsoluteFile()
					+ File.separator + file);
			File fileDir = fileHandle.getParentFile();
			if (!fileDir.exists()) {
				if (!fileDir.mkdirs())
					return false;
			}

			// An existing file is only deleted here; the FileOutputStream below creates it again,
			// so the write replaces the old content rather than appending.
			if (fileHandle.exists()) {
				fileHandle.delete();

			} else {
				if (!fileHandle.createNewFile())
					return false;
			}

			FileOutputStream outStream = new FileOutputStream(fileHandle);
			// The string is written in the platform default charset.
			outStream.write(str.getBytes());
			outStream.flush();
			outStream.close();
			isSuccess = true;

		} catch (Exception ex) {
			M9Log.e("save file error " + ex.getMessage(), ex);
			isSuccess = false;
		}
		return isSuccess;

	}

	/**
	 * Reads a text file relative to the external storage root. Returns "" when permission is
	 * missing, storage is not mounted, the file is absent or reading fails.
	 */
	@SuppressLint("WrongConstant")
	public static String GetFileStrFromExternal(Activity context, String file) {
		//6.0开始要做权限申请
		if (context.getApplicationInfo().targetSdkVersion >= 23 && Build.VERSION.SDK_INT >= 23) {
			if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				return "";
			}
		}
		String fileStr = "";
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			M9Log.e("read file error , sd card not present");
			return fileStr;
		}
		File fileHandle = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile()
				+ File.separator + file);
		if (fileHandle.exists()) {

			try {

				FileInputStream fileInput = new FileInputStream(fileHandle);
				BufferedReader bufferReader = new BufferedReader(
						new InputStreamReader(fileInput));

				StringBuilder stringBuilder = new StringBuilder();

				String line = null;
				// readLine strips the line ends, so a file holding "a", newline, "b" comes back as
				// "ab".
				while ((line = bufferReader.readLine()) != null) {
					stringBuilder.append(line);
				}

				fileStr = stringBuilder.toString();
				bufferReader.close();

			} catch (Exception ex) {
				M9Log.e("read file error " + ex.getMessage(), ex);
			}
		}
		return fileStr;
	}

	// 获取游戏包ID
	static public String GetPackageName(Context context) {
		try {
			String packageName = context.getPackageName();

			return packageName;
		} catch (Exception e) {

		}
		return "";
	}
	//获取游戏版本
	public static String GetPackageVer(Context context) {
		String version = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			//versionName + "." + versionCode
			version = packInfo.versionName + "." + packInfo.versionCode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return version;
	}
	
	/********** 把JSON 转成 HashMap ********/
	public static HashMap<String, Object> GetMapForJsonString(String Str) {
		try {
			// Only top-level keys are copied. Nested objects and arrays stay as JSONObject and
			// JSONArray values, and JSON null shows up as JSONObject.NULL. Invalid JSON is logged
			// and gives null.
			JSONObject jsonObject = new JSONObject(Str);
			Iterator<String> keyIter = jsonObject.keys();
			HashMap<String, Object> valueMap = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				String key = keyIter.next();
				Object value = jsonObject.get(key); //值的类型是Object
				valueMap.put(key, value);
			}
			return valueMap;
		} catch (Exception e) {
			M9Log.e(Str + " GetMapForJsonString error:" + e.getMessage(), e);
			return null;
		}
	}
	
	public static void SetPreferences(Context context, String key, String value){
		// Each key gets its own preferences file named after that key, holding one entry under the
		// same key. apply writes in the background.
		SharedPreferences sharedPreferences = context.getSharedPreferences(key, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.apply();
	}
	
	public static String GetPreferences(Context context, String key){
		SharedPreferences sharedPreferences = context.getSharedPreferences(key, Activity.MODE_PRIVATE);
		// A missing key reads as "", so an unset key and an empty stored value look the same.
		String turnValue = sharedPreferences.getString(key, "");
		return turnValue;
	}
	
	/***** 从META-INF里边拿渠道信息 *********/
	public static String GetFileStringByMetaInfo(Context context, String filename) {
		// Scans the installed APK for an entry whose name is exactly META-INF/ followed by
		// filename.
		final String FS_CHANNEL_FILENAME = "META-INF/" + filename;
	    ZipFile zipfile = null;
	    try {
	        ApplicationInfo appinfo = context.getApplicationInfo();
	        String sourceDir = appinfo.sourceDir;
	        zipfile = new ZipFile(sourceDir);
	        Enumeration<?> entries = zipfile.entries();
	        while (entries.hasMoreElements()) {
	            ZipEntry entry = (ZipEntry) entries.nextElement();
	            String entryName = entry.getName();
	            if (FS_CHANNEL_FILENAME.equals(entryName)) {
	                String channelTag = ReadZipFileContent(zipfile, entry);
	                // An entry that exists but reads as "" gives "default". A missing entry, or an
	                // IOException, gives null.
	                if (channelTag.equals("")) {
	                    channelTag = "default";
	                }
	                return channelTag;
	            }
	        }
	        return null;
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        if (zipfile != null) {
	            try {
	                zipfile.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    return null;
	}
	private static String ReadZipFileContent(ZipFile zipfile, ZipEntry entry) {
	    String content = "";
	    // getSize is -1 when the size is unknown, so such entries read as "", just like empty
	    // ones.
	    if(entry.getSize() > 0){
	        try{
	           BufferedReader br = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
	            StringBuilder sb = new StringBuilder();
	            String line;
	            while ((line = br.readLine()) != null) {
	                // Lines are joined with no separator.
	                sb.append(line);
	            }
	            br.close();
	            return sb.toString();
	        } catch (Exception e) {
				e.printStackTrace();
	        }
	    }
	    return content;
	}
}
