/*
 * Serves files bundled in the app's assets as responses for the Tencent WebView SDK. InitContent
 * indexes every asset path and builds the extension-to-MIME table, and Init sets the URL prefix to
 * strip. Create then turns a request URL into a WebResourceResponse over the opened asset, or
 * returns null when the asset cannot be served. Both Init calls must precede Create.
 */
package com.wellavan.tools;

import android.app.Activity;
import android.content.res.AssetManager;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class WebResponseUtil {
    private static HashMap<String, FileTypeInfo> kvs;
    private static String URL;

    public static void Init(String url) {
        URL = url;
    }

    private static AssetManager am;
    private static HashMap<String, Boolean> fileCache;

    /**
     * Recursively fills fileCache with relative paths such as "img/a.png". An entry whose name
     * contains a dot is taken as a file and any other as a directory to descend into; a folder
     * whose listing fails is skipped.
     */
    private static void ListAssets(String path) {
        String[] files;
        try {
            files = am.list(path);
        } catch (IOException e1) {
            return;
        }
        // The root is listed as the empty string, so top-level entries get no separator in front.
        if (path.length() > 0) {
            path += File.separator;
        }

        for (String file : files) {
            if (file.contains(".")) {
                fileCache.put(path + file, true);
            } else {
                ListAssets(path + file);
            }
        }
    }

    private static Activity activity;

    public static void InitContent(Activity activity) {
        WebResponseUtil.activity = activity;
        am = activity.getAssets();
        fileCache = new HashMap<String, Boolean>();
        ListAssets("");
        String log = "";
        for (String key : fileCache.keySet()) {
            log += "\n" + key;
        }
        Logger.e("========================!!", log);
        kvs = new HashMap<>();
        // Aliased extensions share one FileTypeInfo object, so a change to it affects every
        // extension mapped to it.
        FileTypeInfo info = new FileTypeInfo();
        info.setMimeType("image/png");
        kvs.put(".png", info);
        kvs.put(".pnge", info);


        info = new FileTypeInfo();
        info.setMimeType("image/jpeg");
        kvs.put(".jpg", info);
        kvs.put(".jpge", info);


        info = new FileTypeInfo();
        info.setMimeType("application/json", false);
        info.Encoding = "UTF-8";
        kvs.put(".json", info);
        kvs.put(".fnt", info);


        info = new FileTypeInfo();
        info.setMimeType("text/html", false);
        info.Encoding = "UTF-8";
        kvs.put(".txt", info);


        info = new FileTypeInfo();
        info.setMimeType("application/octet-stream");
        info.Encoding = "gzip";
        kvs.put(".zz", info);
        kvs.put(".pack", info);
        kvs.put(".dzf", info);
        kvs.put(".jpgk", info);
        kvs.put(".pngk", info);


        info = new FileTypeInfo();
        info.setMimeType("audio/mpeg");
        kvs.put(".mp3", info);


        info = new FileTypeInfo();
        info.setMimeType("audio/wav");
        kvs.put(".wav", info);
    }

    public static boolean CheckFile(String type) {
        return kvs.containsKey(type);
    }

    private static String GetPath(String url) {
        final int replace = url.indexOf(URL);
        if (replace > -1) return url.substring(replace + URL.length());
        return url;
    }

    //todo:文件流释放问题
    public static WebResourceResponse Create(InputStream inputStream, String type) {
        // Keys include the leading dot, e.g. ".png"; an unknown extension yields null.
        if (!kvs.containsKey(type)) {
            return null;
        }
        final FileTypeInfo tp = kvs.get(type);
        WebResourceResponse response = new WebResourceResponse();
        response.setMimeType(tp.getMimeType());
        if (tp.Encoding != null) {
            response.setEncoding(tp.Encoding);
        }
        response.setData(inputStream);
        response.setStatusCodeAndReasonPhrase(200, "ok");
        response.setResponseHeaders(tp.Headers);
        return response;
    }

    public static WebResourceResponse Create(String url) {
        if (URL == null) {
            return null;
        }
        url = GetPath(url);
        int pIdex = url.lastIndexOf(".");
        // An index below 1 rejects paths with no dot or with only a leading dot, such as ".png".
        if (pIdex < 1) {
            return null;
        }
        String type = url.substring(pIdex);
        pIdex = type.indexOf("?");
        if (pIdex > -1) {
            type = type.substring(0, pIdex);
            url = url.substring(0, url.lastIndexOf("?"));
        }
        Logger.d("Find Assets file :" + url);
        // Only paths indexed by InitContent are opened, so a miss returns null without touching
        // the AssetManager.
        if (!fileCache.containsKey(url)) {
            return null;
        }
        Logger.d("Find Assets file : True");
        try {
            // Any failure to open or wrap the asset is logged and falls through to return null.
            return Create(am.open(url), type);
        } catch (IOException e) {
            Logger.e("WebResponseUtil IOException not find file path :" + url + "  " + e.getMessage());
        } catch (Exception e2) {
            Logger.e("WebResponseUtil Exception not find file path :" + url + "  " + e2.getMessage());
        }
        return null;
    }
}
