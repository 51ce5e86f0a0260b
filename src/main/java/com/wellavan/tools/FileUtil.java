/*
 * Static file helpers. Init stores the activity and its AssetManager, and HasFile, ReadFile and
 * GetFilePath read bundled assets through them, so Init must run first. GetFilePath checks that an
 * asset exists, copies it to cache/<package>/assets/<path> under external storage and returns that
 * path. Other helpers create directories, extract an extension from a URL, and delete single files
 * or whole directory trees, logging each result.
 */
package com.wellavan.tools;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class FileUtil {
	private static AssetManager am;
	private static Activity activity;
	public static void Init(Activity activity) {
		FileUtil.activity = activity;
		am = activity.getAssets();
	}
	/**
	 * Opening and closing the asset is the existence test, and any IOException, including not
	 * found, gives false.
	 */
	public static boolean HasFile(String path) {
		try {
			InputStream is = am.open(path);
			is.close();
			return true;
		} catch (IOException e) {
			Logger.e("FileUtil not find file path :"+path);
			return false;
		}
	}
	public static boolean CreateDir(String dir) {
		boolean create = false;
		File f = new File(dir);
		if(!f.exists()){
			f.mkdirs();
			create = true;
		}
		return create;
	}
	/**
	 * Any dot in the path makes the last segment count as a file name, which is dropped. For
	 * example a/b/c.png creates a/b, and a.b/c creates only a.b.
	 */
	public static void createDirs(String insPath) {
		String path = insPath;
		if (insPath.indexOf(".") > -1) {
			String[] temp = insPath.split(File.separator);
			int len = temp.length - 1;
			String[] temps = Arrays.copyOfRange(temp, 0, len);
			path = StringUtil.join(temps, File.separator);
		}

		File f = new File(path);
		if(!f.exists())
			f.mkdirs();
	}
	/**
	 * pos < 1 also rejects a path whose only dot is at the start. The result keeps its dot and
	 * drops any query, so x.js?v=2 gives .js. A dot inside the query is the last dot, though, so
	 * x.js?v=1.2 gives .2.
	 */
	public static String getFileType(String url) {
		int pos = url.lastIndexOf(".");
		if (pos < 1)
			return null;
		String ext = url.substring(pos);
		pos = ext.indexOf("?");
		if (pos > -1)
			ext = ext.substring(0, pos);
		return ext;
	}

	/**
	 * Deletes any existing target, creates the parent directories, then copies in 1 KB chunks.
	 * Every exception inside is logged and turned into false.
	 */
	private static boolean copyAssetsToSDData(String filename, String newFilePath) throws IOException {
        File file = new File(newFilePath);

		try {
	        if (file.exists()) {
	        	file.delete();
	        }
			createDirs(newFilePath);

	        OutputStream outputStream = new FileOutputStream(newFilePath);
	        InputStream inputStream = activity.getAssets().open(filename);
	        byte[] buffer = new byte[1024];

	        int length = 0;
	        while ((length = inputStream.read(buffer)) > 0) {
	            outputStream.write(buffer,0, length);
	        }
	        outputStream.flush();
	        inputStream.close();
	        outputStream.close();

			return true;
		} catch (Exception e) {
			Logger.e("error "+ e.getMessage());
		}
        return false;
	}
    public static String GetFilePath(String path) {
		if (HasFile(path)) {
			String[] dirs = new String[2];
			dirs[0] = "cache/" + PlatformUtil.GetPackageName() + "/assets/";
			dirs[1] = path;
			String str = "1.txt";
			String fullpath = dirs[0] + dirs[1];
			// Example: asset img/a.png in package p goes to <external
			// storage>/cache/p/assets/img/a.png.
			String spath = Environment.getExternalStorageDirectory().getPath() + "/" + fullpath;
			try {
				Logger.e("sdpath:" + spath);
				if (!copyAssetsToSDData(dirs[1], spath)) {
					return null;
				}
				Logger.e("file copy succ:" + spath);
				str = spath;
			}catch (IOException e) {
				Logger.e(e.getMessage());
				str = spath;
			}
			return str;
		} else {
			return null;
		}
	}

	/**
	 * The buffer size comes from available(), followed by a single read. An asset that cannot be
	 * opened gives null.
	 */
	public static byte[] ReadFile(String path) {
		try {
			InputStream is = activity.getAssets().open(path);
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        return buffer;
		} catch (IOException e) {
			Logger.e("ReadFile error:"+path);
			return null;
		}
        
	}
	/**
	 * A missing path is logged and gives false. Otherwise the path goes to the file or the
	 * directory deleter.
	 */
	public static boolean delete(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			Logger.e("删除文件失败:" + filePath + "不存在！");
			return false;
		} else {
			if (file.isFile())
				return deleteSingleFile(filePath);
			else
				return deleteDirectory(filePath);
		}
	}
	public static boolean deleteSingleFile(String filePath) {
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			if (file.delete()) {
				Logger.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
				return true;
			} else {
				Logger.e( "删除单个文件" + filePath + "失败！");
				return false;
			}
		} else {
			Logger.e("删除单个文件失败：" + filePath + "不存在！");
			return false;
		}
	}
	/**
	 * Appends a separator, then deletes children depth-first. It stops at the first failed child
	 * and leaves the rest in place. The directory itself is removed only if every child was
	 * deleted.
	 */
	public static boolean deleteDirectory(String dirPath) {
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		File dirFile = new File(dirPath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			Logger.e("删除目录失败：" + dirPath + "不存在！");
			return false;
		}
		boolean flag = true;
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteSingleFile(files[i].getAbsolutePath());
				if (!flag){
					break;
				}
			}
			else if (files[i].isDirectory()) {
				flag = deleteDirectory(files[i]
						.getAbsolutePath());
				if (!flag){
					break;
				}
			}
		}
		if (!flag) {
			Logger.e("删除目录失败！");
			return false;
		}
		if (dirFile.delete()) {
			Logger.e( "--Method--",  "Copy_Delete.deleteDirectory: 删除目录" + dirPath + "成功！");
			return true;
		} else {
			Logger.e( "删除目录：" + dirPath + "失败！");
			return false;
		}
	}


}
