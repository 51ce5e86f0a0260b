package com.wellavan.m9;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

// 返回键与页面退出：M9 退出，通知页面，显示退出确认框
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    @Test
    public void backKeyAndExitTellPageAndAsk() throws Exception {
        GameDriver game = new GameDriver();
        game.Call("LoadOver");
        game.NewMessages();
        game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.Settle();
        assertEquals(Arrays.asList("{\"type\":\"doExit\"}"), game.NewMessages());
        assertEquals("是否退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        game.Call("Exit");
        assertEquals(Arrays.asList("{\"type\":\"doExit\"}"), game.NewMessages());
        assertEquals(true, ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
