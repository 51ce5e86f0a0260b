package com.galmelix.hlsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// 登录后按服务器的 real_status / bind 进入实名与绑定手机；可跳过的能取消，强制的不能；礼包码
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    @Test
    public void realNameAndBindPhoneFollowServerStatus() throws Exception {
        GameDriver game = new GameDriver();
        game.server.RealPolicy = 2;
        game.server.BindPolicy = 2;
        game.server.EffectGift = 1;
        game.Call("LoadOver");
        game.NewMessages();
        game.RegisterByName();
        game.Press("m9_realname_cancle");
        assertTrue(game.NewToasts().contains("请先完成实名认证"));

        game.server.RealPolicy = 1;
        game.Press("m9_loginview_loginbtn");
        game.Press("m9_realname_cancle");
        game.Press("m9_bindphone_cancle");
        assertTrue(game.NewToasts().contains("请先绑定手机"));
        assertTrue(game.NewMessages().isEmpty());

        game.server.BindPolicy = 1;
        game.Press("m9_loginview_loginbtn");
        game.Type("m9_realname_name", "张三");
        game.Type("m9_realname_number", "110101199001011234");
        game.Press("m9_realname_commit");
        assertTrue(game.NewToasts().contains("实名认证成功"));
        game.Press("m9_bindphone_cancle");
        assertTrue(game.NewMessages().get(0).contains("doLogin"));
        assertEquals(true, game.Call("IsAuthName"));
        assertEquals("M9GIFT100001", game.Text("m9_giftcode"));
        game.Press("m9_getgift_commit");
        ClipboardManager cm = (ClipboardManager) game.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("M9GIFT100001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(!game.Has("m9_giftcode"));
    }
}
