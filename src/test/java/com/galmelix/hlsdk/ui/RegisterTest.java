package com.galmelix.hlsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.galmelix.hlsdk.manger.UserDataDbManger;
import com.galmelix.hlsdk.manger.UserLocalDbManger;
import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

// 第一次登录没有账号：手机注册，再按服务器建议的账号注册
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void registersByPhoneThenByAccountName() throws Exception {
        GameDriver game = new GameDriver();
        game.server.RealPolicy = 0;
        game.server.RealPos = null;
        game.Call("LoadOver");
        game.NewMessages();
        game.Call("Login");
        game.Type("m9_register_phone_phone", "13800000001");
        game.Press("m9_register_codebtn");
        assertEquals(Arrays.asList("验证码已发送"), game.NewToasts());
        game.Type("m9_register_pnone_pwd", "secret88");
        game.Type("m9_register_code", game.server.LastCode("13800000001"));
        game.Press("m9_protocal_protocal_check");
        game.Press("m9_regsiter_phone_commit");
        assertTrue(game.NewToasts().contains("账号密码已保存到相册"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/sdkui").list().length == 1);
        String login = game.NewMessages().get(0);
        assertTrue(login, login.startsWith("{\"type\":\"doLogin\",\"succ\":true,\"data\":{\"uid\":\"100001\""));
        assertEquals("secret88", UserDataDbManger.GetInstance(game.activity).GetUsers().get(0).mPassword);
        assertEquals("13800000001", UserLocalDbManger.GetInstance(game.activity).GetUsers().get(0).mUserName);

        game.Call("Logout");
        game.Call("Login");
        game.Press("m9_loginview_register_btn");
        game.Press("m9_registerview_tonormal");
        String name = game.Text("m9_register_normaluser");
        assertTrue(name, name.matches("m9\\d{6}"));
        assertEquals(8, game.Text("m9_register_normal_pwd").length());
        game.Press("m9_protocal_protocal_check");
        game.Press("m9_register_normal_commit");
        assertTrue(game.NewMessages().toString().contains("\"uid\":\"100002\""));
        assertEquals(2, UserLocalDbManger.GetInstance(game.activity).GetUsers().size());
    }
}
