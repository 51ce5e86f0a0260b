package com.galmelix.hlsdk.entity;

import java.io.Serializable;

/**
 * Role data sent by the game. Defaults apply only to fields a constructor leaves untouched. The
 * setters store any value as given, null included.
 */
public class GameRoleInfo implements Serializable {
    public String mRoleId = "";
    public String mRoleName = "";
    public int mRoleLevel = 1;
    public int mServerId = 1;
    public String mServerName = "";
    public int mVipLevel = 0;
    public String mFamilyName = "";
    /**
     * The coin count is kept as a string, and its default is "0" rather than an empty string.
     */
    public String mCoinNum = "0";
    /**
     * The default 0 is the first value listed for setDataType.
     */
    public int mDataType = 0;

    public GameRoleInfo() {
    }

    /**
     * Copies every field one by one. The strings are immutable, so sharing them with the source is
     * harmless.
     */
    public GameRoleInfo(GameRoleInfo gr) {
        mRoleId = gr.mRoleId;
        mRoleName = gr.mRoleName;
        mRoleLevel = gr.mRoleLevel;
        mServerId = gr.mServerId;
        mServerName = gr.mServerName;
        mVipLevel = gr.mVipLevel;
        mFamilyName = gr.mFamilyName;
        mCoinNum = gr.mCoinNum;
        mDataType = gr.mDataType;
    }

    /**
     * PostID  int    游戏内角色id:服务器玩家id
     * PostName string  角色的中文名  :服务器玩家名字
     * PostLevel  int   用户等级
     * ServerID   int   游戏服(区)id  :服务器id
     * ServerName string  游戏服(区)名称  :服务器名字
     */
    public GameRoleInfo(String ID, String Name, int Level, int ServerID, String ServerName, int dataType) {
        // VIP level, family name and coin count keep their defaults (0, "", "0"), because this
        // constructor does not take them.
        mRoleId = ID;
        mRoleName = Name;
        mRoleLevel = Level;
        mServerId = ServerID;
        mServerName = ServerName;
        mDataType = dataType;
    }


    /**
     * @Title: setRoleID @Description: 设置 PostID  int 游戏内角色id:服务器玩家id  @param roleID  @return
     * void    返回类型 @throws
     */
    public void setRoleID(String roleID) {
        this.mRoleId = roleID;
    }

    /**
     * @Title: setRoleName @Description: 设置 PostName string  角色的中文名  :服务器玩家名字  @param roleName
     *         @return void    返回类型 @throws
     */
    public void setRoleName(String roleName) {
        this.mRoleName = roleName;
    }

    /**
     * @Title: setRoleLevel @Description: 设置 PostLevel  int   用户等级  @param roleLevel
     *         @return void    返回类型 @throws
     */
    public void setRoleLevel(int roleLevel) {
        this.mRoleLevel = roleLevel;
    }

    /**
     * @Description: 设置Vip等级 @param vipLevel @return void @throws
     */
    public void setVipLevel(int vipLevel) {
        this.mVipLevel = vipLevel;
    }

    /**
     * @Description: 设置家族名称 @param familyName @return void @throws
     */
    public void setFamilyName(String familyName) {
        this.mFamilyName = familyName;
    }

    /**
     * @Title: setServerID @Description: 设置 ServerID   int   游戏服(区)id  :服务器id  @param serverID
     *         @return void    返回类型 @throws
     */
    public void setServerID(int serverID) {
        this.mServerId = serverID;
    }

    /**
     * @Title: setServerName @Description: 设置 ServerName string  游戏服(区)名称  :服务器名字  @param
     *         serverName  @return void    返回类型 @throws
     */
    public void setServerName(String serverName) {
        this.mServerName = serverName;
    }

    public void setCoinNum(String coinNum) {
        this.mCoinNum = coinNum;
    }

    /**
     * @param type 0 角色进入选区时，1 点击进入游戏，2 等级升级，3 创建角色
     * @Title: setDataType
     * @return: void
     */
    public void setDataType(int type) {
        this.mDataType = type;
    }
}
