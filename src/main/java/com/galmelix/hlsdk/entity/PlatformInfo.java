/*
 * Loads platform settings from the bundled asset m9_platform_config.json when constructed. The
 * file is read line by line and parsed as JSON; its platformid picks a PlatForm, and its params
 * string becomes mParams. Any read or parse failure is logged, and the fields keep whatever they
 * held at that point.
 */
package com.galmelix.hlsdk.entity;

import android.content.Context;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformInfo {

    public enum PlatForm {
        NONE(0),
        Toutiao(1),
        GDT(2),
        KuaiShou(3),
        BaiDu(4),
        GuanFang(5),
        ASO(6),
        UC(7),
        ZuiYou(8),
        HuYa(9),
        ZiRan(10),
        YinQu(11),
        SouGou(12),
        TuBi(13);
        private int mId;

        PlatForm(int id) {
            this.mId = id;
        }
    }

    /**
     * Default used when the file is missing or unreadable, or when its platformid is out of range.
     */
    public PlatForm mPlatform = PlatForm.ZiRan;
    public Map<String, Object> mParams = new HashMap<String, Object>();

    public PlatformInfo(Context context) {
        try {
            StringBuffer sb = new StringBuffer();
            InputStream inputStream = context.getResources().getAssets().open("m9_platform_config.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String Line = "";
            while ((Line = bufferedReader.readLine()) != null) {
                sb.append(Line);
            }
            bufferedReader.close();

            JSONObject jStr = new JSONObject(sb.toString());
            // Indexes values() by ordinal, which matches mId because the ids run 0 to 13 in order.
            // For example, platformid 3 gives KuaiShou, while 20 or -1 leaves ZiRan.
            if (jStr.getInt("platformid") >= 0 && jStr.getInt("platformid") <= PlatForm.TuBi.ordinal()) {
                mPlatform = PlatForm.values()[jStr.getInt("platformid")];
            }
            mParams = Utils.GetMapForJsonString(jStr.getString("params"));
        } catch (Exception ex) {
            M9Log.e("read platformcofig error " + ex.getMessage(), ex);
        }
    }
}
