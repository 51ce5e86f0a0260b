package com.galmelix.hlsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.wellavan.x5yx.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// 注册界面打开用户协议与隐私政策，再返回注册界面
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    @Test
    public void agreementAndPrivacyOpenFromRegisterAndGoBack() throws Exception {
        GameDriver game = new GameDriver();
        game.Call("Login");
        game.Type("m9_register_phone_phone", "13800000004");
        game.Press("m9_agreement_descment");
        assertEquals("用户协议", game.Text("m9_protocal_title"));
        String url = shadowOf((WebView) game.Find("m9_protocal_webview")).getLastLoadedUrl();
        assertTrue(url, url.contains("userAgreement.do?platform_id=10&app_id=1001"));
        game.Press("m9_protocal_back");
        assertEquals("13800000004", game.Text("m9_register_phone_phone"));
        game.Press("m9_secret_desc");
        assertEquals("隐私政策", game.Text("m9_protocal_title"));
        game.Press("m9_protocal_back");
        assertEquals("13800000004", game.Text("m9_register_phone_phone"));
    }
}
