/*
 * Sends a form-encoded POST and turns the reply into a NetResult. DoRequest is the entry point: it
 * calls DoRequestNorExecption up to three times, pausing only when the outcome is NetError, and
 * returns the last result. The worker posts the body, reads a 200 reply as UTF-8 text and parses
 * it as JSON. It then classifies the outcome as Success, ErrorApiCode, NetError or ApiExcetipn,
 * using the reply's code field or the exception thrown.
 */
package com.galmelix.hlsdk.request;

import android.content.Context;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class ReqTool {
    /**
     * Blocks the caller for the whole exchange. An attempt can take 15 s to connect and 15 s to
     * read, and every NetError, the third included, is followed by a 10 s sleep, so three failures
     * cost about 120 s. Example: NetError then Success returns the second result after one pause.
     */
    public static NetResult DoRequest(Context ac, String urlStr, String parStr) {
        NetResult re = new NetResult();
        int reNum = 0;
        while (reNum < 3) {// 重试3次,出现网络错误才会重试
            reNum++;
            re = DoRequestNorExecption(ac, urlStr, parStr);
            if (re.mType == NetResult.ResultType.NetError) {
                // 网络休眠10秒
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            break;
        }
        return re;
    }


    /**
     * IOException, which also covers timeouts and a malformed URL, becomes NetError and is retried
     * by DoRequest; any other exception, such as a null params, becomes ApiExcetipn.
     */
    private static NetResult DoRequestNorExecption(Context ac, String inurl, String params) {
        M9Log.i("http_request" + " url:" + inurl);

        NetResult result = new NetResult();
        // 地址
        URL url = null;
        // 连接
        HttpURLConnection httpConn = null;
        String ret = "";

        try {
            url = new URL(inurl);
            httpConn = (HttpURLConnection) url.openConnection();// 打开链接
            httpConn.setConnectTimeout(15000);// 设置连接超时时间
            httpConn.setReadTimeout(15000);// 设置读取超时时间

            httpConn.setUseCaches(false); // Post 请求不能使用缓存
            // 设置是否从httpUrlConnection读入
            httpConn.setDoInput(true);
            // 设置是否向httpUrlConnection输出
            httpConn.setDoOutput(true);
            // 设置请求方式
            httpConn.setRequestMethod("POST");

             httpConn.setRequestProperty("Content-Type",
             "application/x-www-form-urlencoded");

            // getBytes() with no charset uses the platform default, and the body is written
            // unchanged, so params must already be form-encoded.
            byte[] b = params.getBytes();
            OutputStream os = httpConn.getOutputStream();
            os.write(b);
            os.flush();
            os.close();

            // 得到返回结果
            if (httpConn.getResponseCode() == 200) {// 获取返回状态码，成功返回200

                InputStream is = httpConn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                String line = null;
                StringBuffer reBuf = new StringBuffer();
                // readLine drops line breaks, so a multi-line reply is joined into one string
                // before parsing.
                while ((line = reader.readLine()) != null) {
                    reBuf.append(line);
                }
                ret = reBuf.toString();
                reader.close();
                is.close();
                Map<String, Object> turnData = Utils.GetMapForJsonString(ret);

                // If parsing yields null or no code key, code stays -1, which is not 0, so the
                // result is ErrorApiCode with this default message.
                int code = -1;
                String msg = "未知错误,请联系客服";
                if (turnData != null && turnData.containsKey("code")) {
                    // The cast needs an Integer; any other type throws ClassCastException and the
                    // result becomes ApiExcetipn.
                    code = (Integer) turnData.get("code");
                }
                if (turnData != null && turnData.containsKey("msg")) {
                    if (turnData.get("msg") instanceof String) {
                        msg = (String) turnData.get("msg");
                    } else {
                        msg = turnData.get("msg").toString();
                    }
                }
                result.msg = msg;
                result.mTurnValue = turnData;
                result.mCode = code;
                if (code == 0) {// 成功
                    result.mType = NetResult.ResultType.Success;
                } else { // 接口返回错误码
                    result.mType = NetResult.ResultType.ErrorApiCode;
                }
            } else {
                // Any status but 200, such as 500, counts as NetError and is retried like a
                // dropped connection.
                result.mType = NetResult.ResultType.NetError;
            }
        } catch (IOException e) {
            result.mType = NetResult.ResultType.NetError;
            M9Log.e("http error:" + e.getMessage(), e);
        } catch (Exception e) {
            result.mType = NetResult.ResultType.ApiExcetipn;
            M9Log.e("http error:" + e.getMessage(), e);
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        M9Log.i("http_response" + ret);
        return result;
    }
}
