package com.wellavan.plugs;

import com.wellavan.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo {
    public String cpNo;
    public int amount;
    public String roleId;
    public String serverName;
    public int serverId = 1;
    public String roleName;
    public int roleLevel = 1;
    public int vipLevel;
    public int totalYB = 0;
    public long power = 1;
    public int sex = 0;
    public int job = 1;
    public long crTime; //角色创建时间
    public long upTime; //角色信息更新时间
    public int guildId = 0;
    public String guildName = "无";

    public String goodId = "";
    public String goodName = "";    //道具名称
    public String extras = "";
    public String cpOrderNo = "";   //厂商订单号
    public String desc = "";
    public int count = 1;
    public String quantifier = "个";

    public String uid;
    public String username;
    public String subType;
    public String callbackUrl;


    public RoleInfo() {
    }

    public JSONObject SetPayUser(String data) {
        JSONObject json = null;
        try {
            Logger.e("Pay: " + data + "\n");
            json = new JSONObject(data);
            cpNo = getString(json, "cpNo");
            amount = getInt(json, "amount");
            goodName = getString(json, "subject");//道具
            goodId = getString(json, "goodsId");//道具ID
            extras = getString(json, "extrasParams");
            cpOrderNo = getString(json, "cpOrderNo");
            desc = getString(json, "desc");
            count = getInt(json, "count");
            quantifier = getString(json, "quantifier");
            callbackUrl = getString(json, "callbackUrl");
            if (hasValue(json, "uid"))
                uid = getString(json, "uid");
            if (hasValue(json, "username"))
                username = getString(json, "username");
            if (hasValue(json, "vipLevel"))
                vipLevel = getInt(json, "vipLevel", 0);
            if (hasValue(json, "totalYB"))
                totalYB = getInt(json, "totalYB", 0);
            if (hasValue(json, "serverId"))
                serverId = getInt(json, "serverId", 0);
            if (hasValue(json, "serverName"))
                serverName = getString(json, "serverName");
        } catch (JSONException e) {
            Logger.e("charge failed - JSONException: " + e.toString() + "\n");
        }
        print();
        return json;
    }

    public void SetSubUser(String info) {
        JSONObject json = null;
        try {
            Logger.e("SubmitInfo: " + info + "\n");
            json = new JSONObject(info);
            subType = getString(json, "type");
            if (subType.equals("token")) {
                uid = getString(json, "gameUid");
            } else if (subType.equals("server")) {
                serverId = getInt(json, "serverId", 1);
                serverName = getString(json, "serverName");
            } else if (subType.equals("create")) {
                crTime = getLong(json, "time", System.currentTimeMillis());
                roleId = getValue(json, "roleId");
                if (hasValue(json, "roleName"))
                    roleName = getString(json, "roleName", "无角色");
                if (hasValue(json, "roleLevel"))
                    roleLevel = getInt(json, "roleLevel", 1);
                upTime = System.currentTimeMillis();
            } else if (subType.equals("login")) {
                roleId = getValue(json, "roleId");
                roleName = getString(json, "roleName");
                roleLevel = getInt(json, "roleLevel");
                vipLevel = getInt(json, "vipLevel");
                totalYB = getInt(json, "totalYB");
                power = getLong(json, "power");
                sex = getInt(json, "sex");
                job = getInt(json, "job");
                crTime = getLong(json, "time");
                guildId = getInt(json, "guildId", 0);
                if (hasValue(json, "guildName"))
                    guildName = getString(json, "guildName", "无");
                else
                    guildName = "无";
                upTime = System.currentTimeMillis();
            } else if (subType.equals("upLv")) {
                if (hasValue(json, "roleName"))
                    roleName = getString(json, "roleName");
                roleLevel = getInt(json, "roleLevel");
                upTime = System.currentTimeMillis();
                guildId = getInt(json, "guildId", 0);
                if (hasValue(json, "guildName"))
                    guildName = getString(json, "guildName", "无");
            }
            if (hasValue(json, "uid"))
                uid = getString(json, "uid");
            if (hasValue(json, "serverId"))
                serverId = getInt(json, "serverId", 1);
            if (hasValue(json, "serverName"))
                serverName = getString(json, "serverName");
        } catch (JSONException e) {
            Logger.e("SubmitInfo failed - JSONException: " + e.toString() + "\n");
        }

        print();
    }

    public final boolean hasValue(JSONObject json, String key) {
        if (json.has(key))
            return true;
        return false;
    }

    public final String getString(JSONObject json, String key, String defVal) {
        return getValue(json, key, defVal);
    }

    public final String getValue(JSONObject json, String key) {
        return getValue(json, key, null);
    }

    public final String getValue(JSONObject json, String key, String defVal) {
        String val = null;
        try {
            val = json.get(key).toString();
        } catch (Exception e) {
            Logger.e("Not find Json value " + " key is " + key + " " + e.getMessage());
            return defVal;
        }
        return val;
    }

    public final String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public final int getInt(JSONObject json, String key, int defVal) {
        int val = defVal;
        try {
            val = json.getInt(key);
        } catch (Exception e) {
            Logger.e("Not find Json value " + " key is " + key + " " + e.getMessage());
        }
        return val;
    }

    public final int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public final long getLong(JSONObject json, String key, long defVal) {
        long val = defVal;
        try {
            val = json.getLong(key);
        } catch (Exception e) {
            Logger.e("Not find Json value " + " key is " + key + " " + e.getMessage());
        }
        return val;
    }

    public final long getLong(JSONObject json, String key) {
        return getLong(json, key, 0);
    }

    public void print()
    {
        Logger.Print(this,"角色基本信息");
    }
}
