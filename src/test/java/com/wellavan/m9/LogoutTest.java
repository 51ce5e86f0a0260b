package com.wellavan.m9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.m9float.SmallFloat;
import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

// 页面登出与切换账号：关闭悬浮球，通知页面
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logoutAndSwitchUserTellThePage() throws Exception {
        GameDriver game = new GameDriver();
        game.server.RealPolicy = 0;
        game.Call("LoadOver");
        game.RegisterByName();
        game.NewMessages();
        assertTrue(game.Has("m9_float_img"));
        game.Call("Logout");
        assertEquals(Arrays.asList("{\"type\":\"doLogout\",\"succ\":true}"), game.NewMessages());
        assertTrue(!game.Has("m9_float_img"));
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        assertTrue(windows.stream().noneMatch(v -> v instanceof SmallFloat));

        game.Call("Login");
        game.Press("m9_loginview_loginbtn");
        game.NewMessages();
        game.Call("SwitchUser");
        assertTrue(!game.Has("m9_float_img"));
        game.Press("m9_loginview_loginbtn");
        assertEquals(Arrays.asList("{\"type\":\"doSwitchUser\",\"succ\":true,\"data\":{\"sid\":\"" + SdkComm.Current_Token + "\"}}"), game.NewMessages());
        assertTrue(game.Has("m9_float_img"));
    }
}
