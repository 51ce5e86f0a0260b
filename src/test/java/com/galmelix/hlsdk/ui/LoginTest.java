package com.galmelix.hlsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmelix.hlsdk.manger.UserManger;
import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

// 已保存账号：等待框后自动登录；之后账号密码登录、密码错误、下拉列表删除账号
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void autoLoginsThenLogsInByNameAndPassword() throws Exception {
        GameDriver game = new GameDriver();
        game.server.RealPolicy = 0;
        game.server.RealPos = null;
        game.server.Add("player01", "secret88", "");
        game.server.Add("player02", "secret99", "");
        UserManger.GetInstance(game.activity).UpdateUser("player01", "secret88");
        UserManger.GetInstance(game.activity).UpdateUser("player02", "secret99");
        game.Call("LoadOver");
        game.NewMessages();
        game.Call("Login");
        assertTrue(game.Has("m9_fast_login_cancle"));
        game.Wait(3);
        assertTrue(game.NewMessages().get(0).contains("\"uid\":\"100002\""));

        game.Call("Logout");
        game.Call("Login");
        assertEquals("player02", game.Text("m9_loginview_account"));
        game.Type("m9_loginview_password", "wrong123");
        game.Press("m9_loginview_loginbtn");
        assertTrue(game.NewToasts().contains("账号或密码错误"));

        game.Press("m9_loginview_usermore");
        assertEquals("player02", game.Text("m9_account_item_name"));
        game.Press("m9_account_item_delete");
        assertEquals(1, UserManger.GetInstance(game.activity).GetUsers().size());
        assertEquals("player01", game.Text("m9_loginview_account"));
        game.Press("m9_loginview_loginbtn");
        List<String> messages = game.NewMessages();
        assertEquals("{\"type\":\"doLogout\",\"succ\":true}", messages.get(0));
        assertTrue(messages.get(1).contains("\"uid\":\"100001\""));
    }
}
