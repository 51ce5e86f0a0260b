package com.galmelix.hlsdk.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmelix.hlsdk.ui.BanControl;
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
        // 再次弹出时取消旧倒计时；点确定后倒计时不再回调
        final int[] exits = {0};
        BanControl.getInstance().ShowDialog(game.activity, () -> exits[0]++);
        game.Press("m9_ban_commit");
        game.Wait(31);
        assertEquals(1, exits[0]);
    }
}
