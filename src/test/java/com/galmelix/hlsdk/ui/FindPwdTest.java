package com.galmelix.hlsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmelix.hlsdk.entity.User;
import com.galmelix.hlsdk.manger.UserManger;
import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// 切换账号停止自动登录；手机找回密码后用新密码登录
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {
    @Test
    public void switchAccountStopsAutoLoginAndNewPasswordLogsIn() throws Exception {
        GameDriver game = new GameDriver();
        game.server.RealPolicy = 0;
        game.server.Add("player03", "secret88", "13800000003");
        UserManger.GetInstance(game.activity).UpdateUser("player03", "secret88");
        game.Call("LoadOver");
        game.NewMessages();
        game.Call("Login");
        game.Press("m9_fast_login_cancle");
        game.Wait(4);
        assertTrue(game.NewMessages().isEmpty());

        game.Press("m9_loginview_forget_btn");
        game.Type("m9_findpwd_phone", "13800000003");
        game.Press("m9_findpwd_codebtn");
        game.Type("m9_findowd_code", game.server.LastCode("13800000003"));
        game.Type("m9_findpwd_pwd", "newpass66");
        game.Press("m9_findpwd_commit");
        assertTrue(game.NewToasts().contains("密码修改成功"));
        assertTrue(game.NewMessages().get(0).contains("\"uid\":\"100001\""));
        User saved = UserManger.GetInstance(game.activity).GetUsers().get(1);
        assertEquals("13800000003 newpass66", saved.mUserName + " " + saved.mPassword);
    }
}
