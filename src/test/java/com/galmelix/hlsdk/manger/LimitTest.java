package com.galmelix.hlsdk.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galmelix.hlsdk.ui.ExitCutdownControl;
import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// 防沉迷：每 report_interval 分钟上报时长，未实名要求实名，放弃实名则倒计时退出
@RunWith(RobolectricTestRunner.class)
public class LimitTest {
    @Test
    public void unrealPlayerIsAskedForRealNameThenCountedDown() throws Exception {
        final GameDriver game = new GameDriver();
        game.server.OpenLimit = 1;
        game.server.ReportInterval = 1;
        game.RegisterByName();
        game.Press("m9_realname_cancle");
        game.NewToasts();
        game.Await(75, () -> game.Has("m9_realname_notcancle_commit") || game.Has("m9_realname_commit"));
        assertTrue(game.server.Requests.contains("reportAccountTime.do "));
        assertTrue(game.NewToasts().contains("请完成实名认证，否则将不能继续游戏"));
        game.Press("m9_realname_cancle");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出实名后将会受到限制，是否继续", shadowOf(alert).getMessage());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.Settle();
        assertTrue(game.Has("m9_exit_commit"));
        // 再次弹出时取消旧倒计时；点确定后倒计时不再回调
        final int[] exits = {0};
        ExitCutdownControl.getInstance().ShowDialog(game.activity, () -> exits[0]++);
        game.Press("m9_exit_commit");
        game.Wait(61);
        assertEquals(1, exits[0]);
    }
}
