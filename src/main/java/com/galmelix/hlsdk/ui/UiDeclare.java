/*
 * Lists the login UI screens, from login through real name to the last view, each tagged with a
 * fixed integer id from 0 to 7 kept in mId.
 */
package com.galmelix.hlsdk.ui;

public class UiDeclare {

    public enum LoginUiAction {
        Change_Login_View(0), // 显示登录框
        Change_Register_View(1), // 显示注册界面
        Change_FindPwd_View(2),// 显示找回密码界面
        Change_UserPr_View(3),
        Change_Secret_View(4),
        Change_BindPhone_View(5),
        Change_RealName_View(6), 
        Change_Last_View(7);
        private int mId = 0;

        private LoginUiAction(int id) {
            mId = id;
        }
    }
}
