package com.galmelix.hlsdk.m9float;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import com.galmelix.hlsdk.comm.SdkComm;
import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

// 用户中心的客服页：QQ、二维码、复制与保存；切换账号通知页面
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    @Test
    public void showsCopiesAndSavesCustomerServiceThenSwitchesUser() throws Exception {
        GameDriver game = new GameDriver();
        game.server.RealPolicy = 0;
        game.Call("LoadOver");
        game.Await(10, () -> SdkComm.Current_bm != null);
        game.RegisterByName();
        game.Press("m9_float_img");
        game.Press("m9_menu_customerbtn");
        assertEquals("800012345", game.Text("m9_menu_customer_qq"));
        game.NewToasts();
        game.Hold("m9_menu_customer_qq");
        game.Press("m9_float_menu_copyqq");
        ClipboardManager cm = (ClipboardManager) game.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", cm.getPrimaryClip().getItemAt(0).getText().toString());
        game.Hold("m9_menu_customer_img");
        game.Press("m9_float_menu_copyimage");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/sdkui/m9customer.png").exists());
        game.Press("m9_menu_customer_outbtn");
        assertEquals(Arrays.asList("客服QQ已复制", "客服二维码已保存到相册", "请先安装QQ"), game.NewToasts());

        game.NewMessages();
        game.Press("m9_menu_userbtn");
        game.Press("m9_menu_userinfo_changeuser");
        assertEquals(Arrays.asList("{\"type\":\"doLogout\",\"succ\":true}"), game.NewMessages());
        assertTrue(!game.Has("m9_float_img"));
    }
}
