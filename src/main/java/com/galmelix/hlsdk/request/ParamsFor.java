/*
 * Builds the request body string for each server call the SDK makes. Each public builder starts a
 * fresh map and fills it through BuildCommParams with the fields common to all calls: time, app
 * and channel ids, device identifiers and package data. It then adds its own fields and hands the
 * map to GetUrlStr. GetUrlStr signs the map with BuildSign, wraps it as URL-encoded JSON under
 * "data" next to "ver" and "sign", and joins those three into a form-encoded string. The methods
 * are static and share only the values they read from SdkComm.
 */
package com.galmelix.hlsdk.request;

import android.app.Activity;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.util.DeviceUtil;
import com.galmelix.hlsdk.util.Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

//与服务器交互的代码实现，创建请求信息
public class ParamsFor {
    //激活上报参数
    public static String BuildActive_Params(Activity context) {
        //固定参数
        Map<String, String> params = new HashMap<String, String>();
        // No call-specific fields; the activation report is just the common set.
        BuildCommParams(context, params);

        return GetUrlStr(context, params);
    }

    //整理上报时长参数
    public static String BuildReportTime_Params(Activity context, String accountId) {
        //固定参数
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        // Common fields go in first, so a call-specific key with the same name would replace a
        // common one; none of the keys here overlap.
        params.put("account_id", accountId);

        return GetUrlStr(context, params);
    }

    //检查封禁参数
    public static String BuildCheckBan_Params(Activity context, String accountId) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        params.put("account_id", accountId);

        return GetUrlStr(context, params);
    }

    //上报UserAgent
    public static String BuildReportUserAgent_Params(Activity context, String userAgent) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        // The user agent string is stored raw; it is encoded only later, with the whole map, in
        // GetUrlStr.
        params.put("useragent", userAgent);

        return GetUrlStr(context, params);
    }

    //======以下为登陆相关=======================================================
    //账号登陆
    public static String BuildLogin_Params(Activity context, String userName, String password) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        params.put("action", "login");
        params.put("account_name", userName);
        // The password is placed in the map as given, so it is part of both the signed text and
        // the JSON payload.
        params.put("pwd", password);

        return GetUrlStr(context, params);
    }


    //游客
    public static String BuildGuest_Params(Activity context) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        // Only the action distinguishes a guest request from the plain common set.
        params.put("action", "new_guest");

        return GetUrlStr(context, params);
    }

    //=====以下为注册信息===================================================
    //注册验证码
    public static String BuildRegisterCode_Params(Activity context, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        params.put("action", "reg_mobile_code");
        // account_name is sent as an empty string rather than left out, so the key still appears
        // in the signature and the JSON.
        params.put("account_name", "");
        params.put("mobile", phone);

        return GetUrlStr(context, params);
    }

    //预注册
    public static String BuildPreRegister_Params(Activity context) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        // Produces the same fields as BuildGuest_Params, including the action new_guest.
        params.put("action", "new_guest");

        return GetUrlStr(context, params);
    }

    //手机注册
    public static String BuildRegisterPhone_Params(Activity context, String userName, String passWord, String code) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        params.put("action", "mobile_reg");
        params.put("account_name", userName);
        params.put("pwd", passWord);
        // The verification code received by phone goes under verify_code, next to the chosen name
        // and password.
        params.put("verify_code", code);

        return GetUrlStr(context, params);
    }

    //普通注册
    public static String BuildRegisterNormal_Params(Activity context, String userName, String passWord) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        // Same fields as a login, told apart only by the action value.
        params.put("action", "new_account");
        params.put("account_name", userName);
        params.put("pwd", passWord);

        return GetUrlStr(context, params);
    }

    //============以下为找回密码==============================================================
    //找回密码验证码
    public static String BuildFindPwdCode_Params(Activity context, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        params.put("action", "forget_mobile_code");
        params.put("mobile", phone);
        // Recovery by phone sends an empty account_name; the mobile number identifies the account.
        params.put("account_name", "");

        return GetUrlStr(context, params);
    }

    //找回密码
    public static String BuildFindPwdPhone_Params(Activity context, String phone, String newPwd, String code) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        params.put("action", "forget_pwd");
        params.put("mobile", phone);
        params.put("account_name", "");
        params.put("new_pwd", newPwd);
        // The new password uses the key new_pwd, not pwd as in login and registration.
        params.put("verify_code", code);
        return GetUrlStr(context, params);

    }

    //============以下为基础======================================================================
    //基础信息
    public static String BuildBaseUserInfo_Params(Activity context, String accountid) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        // Only the account id is added; the action key is not set for this call.
        params.put("account_id", accountid);
        return GetUrlStr(context, params);
    }

    //===============以下为绑定验证码================================================================
    //绑定验证码
    public static String BuildBindCode_Params(Activity context, String userName, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        params.put("account_name", userName);
        params.put("mobile", phone);
        // Unlike the recovery calls, binding sends the account name along with the mobile number.
        params.put("action", "bind_mobile_code");
        return GetUrlStr(context, params);

    }

    //绑定
    public static String BuildBind_Params(Activity context, String userName, String phone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        params.put("account_name", userName);
        params.put("mobile", phone);
        params.put("verify_code", code);
        // Carries the same name and mobile as the code request plus the received code.
        params.put("action", "bind_mobile");
        return GetUrlStr(context, params);
    }

    //==============以下为实名================================================================
    //实名
    public static String BuildReal_Params(Activity context, String accountId, String peopleName, String idCard) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        params.put("account_id", accountId);
        params.put("true_name", peopleName);
        // The real name and ID card number are added as given, with no null defaulting.
        params.put("account_idcard", idCard);

        return GetUrlStr(context, params);
    }

    //==============以下为找回密码==================================================
    //找回密码验证码
    public static String BuildResetPhoneCode_Params(Activity context, String userName, String phone) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        params.put("account_name", userName);
        params.put("mobile", phone);
        // Differs from BuildFindPwdCode_Params by sending the account name and using the action
        // find_pwd_code.
        params.put("action", "find_pwd_code");
        return GetUrlStr(context, params);
    }

    //找回密码
    public static String BuildResetPhone_Params(Activity context, String userName, String newPwd, String phone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        params.put("account_name", userName);
        params.put("mobile", phone);
        params.put("new_pwd", newPwd);
        params.put("verify_code", code);
        // Carries name, mobile, new password and code together, so all four are covered by one
        // signature.
        params.put("action", "find_pwd");
        return GetUrlStr(context, params);
    }

    //修改密码
    public static String BuildResetPwd_Params(Activity context, String userName, String oldPwd, String newPwd) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        params.put("account_name", userName);
        // The old password goes under the key "password" here, while login uses "pwd".
        params.put("password", oldPwd);
        params.put("new_pwd", newPwd);
        params.put("action", "change_pwd");
        return GetUrlStr(context, params);
    }
//=====================================================================================================================

    //获取客服
    public static String BuildGetCustomer_Params(Activity context) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);
        // Sends only the common fields.
        return GetUrlStr(context, params);
    }

    //进入游戏、更新角色、创建角色
    public static String Build_UpdateRoleMessage(Activity context, String dataType
            , String rid
            , String sid
            , String accountid
            , String roleName
            , String roleLevel
            , String vipLevel) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);

        params.put("data_type", dataType);
        params.put("role_id", rid);
        params.put("server_id", sid);
        params.put("account_id", accountid);
        // A null role field becomes an empty string, because StringBuffer.append in BuildSign
        // would otherwise write the four letters "null"; rid, sid and accountid are not defaulted.
        params.put("role_name", roleName == null ? "" : roleName);
        params.put("role_level", roleLevel == null ? "" : roleLevel);
        params.put("vip_level", vipLevel == null ? "" : vipLevel);

        return GetUrlStr(context, params);
    }

    //支付
    public static String Build_Pay(
            Activity context
            , String rid
            , String sid
            , String accountId
            , String roleName
            , String roleLevel
            , String payType
            , String money
            , String goodsId
            , String goodsName
            , String desc
            , String cpOrderId
            , String ext
            , String encType) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);

        params.put("role_id", rid);
        params.put("server_id", sid);
        params.put("account_id", accountId);
        params.put("role_name", roleName == null ? "" : roleName);
        params.put("role_level", roleLevel == null ? "" : roleLevel);
        // pay_type, pay_money, cp_order_id and enc_type are passed through without null
        // defaulting, unlike the optional role and goods fields.
        params.put("pay_type", payType);
        params.put("pay_money", money);
        params.put("goods_id", goodsId == null ? "" : goodsId);
        params.put("goods_name", goodsName == null ? "" : goodsName);
        params.put("goods_desc", desc == null ? "" : desc);
        params.put("cp_order_id", cpOrderId);
        params.put("cp_ext", ext == null ? "" : ext);
        params.put("enc_type", encType);

        return GetUrlStr(context, params);
    }

    //查询订单
    public static String Build_CheckOrder(Activity context, String orderId) {
        Map<String, String> params = new HashMap<String, String>();
        BuildCommParams(context, params);

        // The order number is sent under the key hl_bill_no.
        params.put("hl_bill_no", orderId);

        return GetUrlStr(context, params);
    }

    //固定参数
    private static void BuildCommParams(Activity context, Map<String, String> params) {
        // With a null map or context it returns without adding anything, so the request then
        // carries only its call-specific fields.
        if (params == null || context == null) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // Milliseconds are divided down to whole seconds and the fraction dropped: 12,345 ms
        // becomes "12".
        params.put("req_time", "" + (int) (curTime / 1000));
        params.put("app_id", SdkComm.Appid);
        // Concatenating with "" turns the SdkComm ids into decimal text for the string map.
        params.put("game_id", "" + SdkComm.GameId);
        params.put("platform_id", "" + SdkComm.PlatformId);
        params.put("channel_id", "" + SdkComm.ChannelId);
        params.put("imei", DeviceUtil.GetImei(context));//imei
        params.put("oaid", SdkComm.Current_Oaid);//oaid
        params.put("android_id", DeviceUtil.GetAndroidId(context));//安卓id
        params.put("fac_no", DeviceUtil.GetFacNo(context));//设备品牌（苹果，华为，三星）
        params.put("pkg_name", Utils.GetPackageName(context));//游戏包名
        params.put("devc_info", DeviceUtil.GetDeviceInfo(context));//设备型号（手机OP123，华为荣耀9）
        params.put("os_ver", DeviceUtil.GetDeviceVer(context));//安卓10.0，ios13.0
        params.put("pkg_ver", Utils.GetPackageVer(context));//游戏版本号
        params.put("mac", DeviceUtil.GetMacAddress(context));//mac地址
    }

    private static String BuildSign(Map<String, String> params) {
        // Stays empty when SdkComm.Appkey is empty; GetUrlStr then still sends "sign=" with no
        // value.
        String sign = "";//GetMd5(query_string+md5key)
        if (!SdkComm.Appkey.equals("")) {
            StringBuffer sb = new StringBuffer();
            // The TreeSet orders keys in natural String order, so the signed text does not depend
            // on HashMap iteration order.
            TreeSet<String> keys = new TreeSet<String>(params.keySet());

            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Pairs are joined with no separator: {b=2, a=1} gives "a=1b=2". The values are
                // raw, before any JSON or URL encoding.
                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
            }
            // Appkey and then the fixed suffix are appended after the last pair, so "a=1b=2" with
            // key K becomes "a=1b=2K" followed by the suffix.
            sb.append(SdkComm.Appkey);
            sb.append("YOUR_SIGN_SALT");
            // Lowercasing fixes the letter case of whatever Utils.GetMd5 returns.
            sign = Utils.GetMd5(sb.toString()).toLowerCase();
        }

        return sign;
    }

    private static String GetUrlStr(Activity context, Map<String, String> baseParams) {
        String turnStr = "";
        // The signature covers only the inner fields, not "ver" or the encoded "data" text.
        String sign = BuildSign(baseParams);
        Map<String, String> finalMap = new HashMap<String, String>();
        String ver = "1.0.2";
        try {
            finalMap.put("ver", ver);
            // The map becomes JSON text and is URL-encoded once here.
            finalMap.put("data", URLEncoder.encode(new JSONObject(baseParams).toString(), "UTF-8"));
            finalMap.put("sign", sign);
        } catch (Exception ex) {
            // If encoding throws, finalMap may lack "data" or "sign", and the string below is
            // built from whatever entries are present.
            M9Log.e("GetUrlStr error:" + ex.getMessage(), ex);
        }

        try {
            StringBuffer buff = new StringBuffer();
            // Iteration order of the three entries follows the HashMap and is unspecified, which
            // form-encoded fields permit.
            Iterator<Map.Entry<String, String>> iter = finalMap.entrySet().iterator();
            String entryVal = "";
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                entryVal = entry.getValue();
                // Every value is encoded again, so "data" ends up encoded twice: a double quote
                // becomes %22 in the first pass and %2522 in this one, while "1.0.2" passes
                // unchanged.
                entryVal = URLEncoder.encode(entryVal, "utf-8");
                buff.append(entry.getKey());
                buff.append("=");
                buff.append(entryVal);
                buff.append("&");
            }
            // Drops the trailing "&"; the size check keeps deleteCharAt away from an empty buffer,
            // where index -1 would throw.
            if (finalMap.size() > 0) {
                buff.deleteCharAt(buff.length() - 1);
            }

            turnStr = buff.toString();
        } catch (Exception ex) {
            // turnStr is set only after the loop finishes, so a failure here returns an empty
            // string.
            M9Log.e("getBuffer error:" + ex.getMessage(), ex);
        }

        return turnStr;
    }


}
