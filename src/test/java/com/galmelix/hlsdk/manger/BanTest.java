package com.galmelix.hlsdk.manger;

import static org.junit.Assert.assertTrue;

import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// 封禁检查：登录即查，服务器给的间隔重新排期，封禁后弹出带客服QQ的封禁框
@RunWith(RobolectricTestRunner.class)
public class BanTest {
    @Test
    public void rescheduledCheckFindsTheBan() throws Exception {
        final GameDriver game = new GameDriver();
        game.server.RealPolicy = 0;
        game.server.CheckMinutes = 1;
        game.Call("LoadOver");
        String name = game.RegisterByName();
        game.Await(10, () -> game.server.Requests.contains("offline.do "));
        game.server.Ban(name);
        game.Await(75, () -> game.Has("m9_ban_commit"));
        assertTrue(game.Text("m9_ban_tip").endsWith("800012345"));
    }
}
