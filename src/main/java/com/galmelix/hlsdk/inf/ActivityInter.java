package com.galmelix.hlsdk.inf;

import com.galmelix.hlsdk.entity.LoginInfo;
import com.galmelix.hlsdk.ui.UiDeclare;

/**
 * Title: ActivityInter Description: 操作接口将窗口转换成实现该接口的类
 * 
 */
public interface ActivityInter {

    /**
     * 调用用户动作
     * 
     * @param userAction
     */
    void CallUiAction(UiDeclare.LoginUiAction userAction);

    /**
     * 完成窗口动作界面消失
     * 
     */
    void FinshWindow();

    /**
     * Login with a typed name and password, unlike the automatic case flagged in LoginSuccess.
     */
    void ToLogin(String userName, String password);

    /**
     * 账号密码登陆成功
     */
    void LoginSuccess(LoginInfo loginInfo, boolean isAotuLogin);

    /**
     * 实名制是否继续游戏
     * 
     * @param isShow
     */
    void ShowWindow(boolean isShow);

    /**
     * Counterpart of LoginSuccess for a newly created account.
     */
    void RegisterSuccess(LoginInfo loginInfo);

    /**
     * 显示提示
     * 
     * @param msg
     */
    void ShowMsg(String msg);

}
